/*
 * Holds export settings and decodes a chosen file into a Bitmap. The constructor picks a pictures
 * directory. The setters clamp their values and return this so calls can be chained. build passes
 * maxSize and outputFile to ImageScaler.decodeScaledRotated. It reads whatever outputFile holds at
 * that moment, which is null until setOutputFile runs.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

public class BitmapExporter {
    public String directory;
    public String fileName;
    public int maxSize = 1080;
    public int quality = 80;
    public Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    public File outputFile;

    public BitmapExporter(Context context) {
        // The external pictures folder can be null, for example when storage is unavailable. In
        // that case folder 0 of FileManager is used.
        File directory = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (directory != null) {
            this.directory = directory.getAbsolutePath();
        } else {
            this.directory = FileManager.getInstance().getMediaFolder(0).getAbsolutePath();
        }
        this.fileName = null;
    }

    public Bitmap build() {
        return ImageScaler.decodeScaledRotated(maxSize, outputFile);
    }

    public BitmapExporter setQuality(int quality) {
        // Quality is clamped to the range 0 to 100: -5 becomes 0, 150 becomes 100, and 80 is kept.
        if(quality < 0) {
            this.quality = 0;
        } else if(quality > 100){
            this.quality = 100;
        } else {
            this.quality = quality;
        }
        return this;
    }

    public BitmapExporter setOutputFile(File file) {
        this.outputFile = file;
        return this;
    }

    public BitmapExporter setMaxSize(int maxSize) {
        // A negative size becomes 0; zero and positive values are stored as given.
        this.maxSize = maxSize < 0 ? 0 : maxSize;
        return this;
    }
}
