/*
 * Provides static image and media helpers for an Android app: it scales bitmaps and saves them as
 * JPEG files, builds chat image attachments with a thumbnail, draws circular and initials avatars,
 * reads the device gallery into albums, copies media into public folders and loads the chat
 * wallpaper. For an attachment, createImageAttachment decodes or exports a bitmap,
 * createBoundedThumbnail works out a target size, and saveBitmap scales the bitmap and writes the
 * file. Gallery loading runs on its own thread and ends in scheduleAlbumUpdate, which posts an
 * albumsLoaded notification. Static fields hold shared state: display metrics refreshed by
 * updateDisplayMetrics, the pending album task, the wallpaper guarded by wallpaperLock, and a
 * lazily chosen colorGenerator. Copying, wallpaper loading and cache clearing run off the calling
 * thread.
 */
package valdemex.tamos.utils;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.Future;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;
import valdemex.tamos.app.AppMediaController;

import unnamed.AppUtils;
import unnamed.FileManager;
import unnamed.BitmapExporter;
import unnamed.BitmapTools;
import unnamed.ChatDetailOptions;
import unnamed.ImageLoader2;
import unnamed.NotificationCenter;
import unnamed.OverlayDrawable;

/**
 * All members are static, so callers use them without an instance; the shared fields are plain
 * statics, and only the wallpaper is read and written under a lock.
 */
public class ImageUtils {

    /**
     * Null until getMaxImageSize first reads it and sets it to 1280; a value assigned before that
     * read changes the bound that createImageAttachment uses for the stored image and its
     * decoding.
     */
    public static Integer maxImageSize;

    /**
     * Filled in place by updateDisplayMetrics from the default display, then possibly overwritten
     * per axis from the configuration's dp size.
     */
    public static Point screenSize = new Point();
    public static DisplayMetrics displayMetrics = new DisplayMetrics();
    /**
     * The album notification runnable most recently posted by scheduleAlbumUpdate, kept so that a
     * later call can remove it before it runs.
     */
    public static Runnable pendingTask;
    public static boolean enabled;
    /**
     * Set by updateDisplayMetrics; true only when the configuration reports a keyboard type other
     * than none and that keyboard is not hidden.
     */
    public static boolean hasHardKeyboard;
    /**
     * Set by the main screen from the platform's status_bar_height, and whether the system is
     * Flyme (whose display height it then corrects).
     */
    public static int statusBarHeight;
    public static boolean isFlyme;

    /**
     * Written only through setCurrentWallpaper, inside loadChatWallpaper's task while it holds
     * wallpaperLock; it stays null when the user chose a plain colour.
     */
    public static Drawable currentWallpaper;
    /**
     * Null until one of the avatar or initials methods first needs it, at which point it is set to
     * TextDrawable.ColorGenerator.DEFAULT.
     */
    public static TextDrawable.ColorGenerator colorGenerator = null;

    static{
        // Runs when the class is first used, so screenSize and displayMetrics hold values before
        // any caller reads them; exceptions are caught inside updateDisplayMetrics, so a failure
        // there cannot stop class initialisation.
        updateDisplayMetrics(AppController.getApp(), null);
    }

    /**
     * One gallery photo or video as read by loadGalleryAlbums; the constructor sets the id,
     * bucket, date, path and size, and leaves addedTime and fallbackPath at their defaults.
     */
    public static class MediaItem {
        public int id;
        public int bucketId;
        public long dateTaken;
        public long addedTime = 0;
        public long fileSize = 0;
        public int duration;
        public int orientation;
        public boolean isVideo;
        public String path;
        public String fallbackPath;

        /**
         * The parameter o is stored as duration for a video and as orientation for a photo, and
         * the other field stays 0; for example, a video built with o = 12 gets duration 12 and
         * orientation 0.
         */
        public MediaItem(int bucket, int mediaId, long date, String image, int o, long size, boolean video) {
            bucketId = bucket;
            id = mediaId;
            dateTaken = date;
            path = image;
            fileSize = size;
            if(video) duration = o;
            else orientation = o;
            isVideo = video;
        }
    }

    /**
     * A bucket of media items: items keeps them in insertion order, which loadGalleryAlbums may
     * later re-sort, while itemsById allows lookup by media id.
     */
    public static class Album {
        public int id;
        public String name;
        public MediaItem cover;
        public ArrayList<MediaItem> items = new ArrayList<>();
        public HashMap<Integer, MediaItem> itemsById = new HashMap<>();

        /**
         * The constructor does not add cover to items, so callers still call addItem for it; in
         * loadGalleryAlbums the cover is the first entry seen for the bucket.
         */
        public Album(int album, String albumName, MediaItem mediaItem) {
            id = album;
            name = albumName;
            cover = mediaItem;
        }

        /**
         * A repeated id is appended to items again but replaces the existing map entry, so the
         * list and the map can then differ in size.
         */
        public void addItem(MediaItem mediaItem) {
            items.add(mediaItem);
            itemsById.put(mediaItem.id, mediaItem);
        }
    }

    /**
     * The result of saveBitmap: the path of the written file, its size in bytes, and the pixel
     * size of the bitmap that was compressed.
     */
    public static class ImageInfo {
        public long size;
        public String path;
        public int width;
        public int height;
    }

    public static int loadCounter = 0;

    /**
     * Projection for the image query in loadGalleryAlbums; the loop finds each column by name, so
     * the order here does not change what is read.
     */
    public static final String[] imageColumns = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.SIZE};
    /**
     * Same layout as imageColumns, with DURATION in place of ORIENTATION, for the video query.
     */
    public static final String[] videoColumns = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.BUCKET_ID, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_TAKEN, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};

    /**
     * Passes zero minimums, so forceResize stays false and saveBitmap only shrinks: an image
     * already inside the box is written at its own size.
     */
    public static ImageInfo createThumbnail(Bitmap bitmap, float maxWidth, float maxHeight, int quality, int type) {
        return createBoundedThumbnail(bitmap, maxWidth, maxHeight, quality, type, 0, 0);
    }

    /**
     * Returns null for a null bitmap, a zero side, a target size that truncates to zero, or a
     * second failure in saveBitmap.
     */
    public static ImageInfo createBoundedThumbnail(Bitmap photo, float maxWidth, float maxHeight, int quality, int type, int minWidth, int minHeight) {
        if (photo == null) {
            return null;
        }
        float photoWidth = photo.getWidth();
        float photoHeight = photo.getHeight();
        if (photoWidth == 0 || photoHeight == 0) {
            return null;
        }
        // This factor fits the whole image inside the box; for example, a 4000x3000 photo with a
        // 1280x1280 box gives max(3.125, 2.34) = 3.125 and a target of 1280x960.
        float scaleFactor = Math.max(photoWidth / maxWidth, photoHeight / maxHeight);
        boolean forceResize = false;
        // Minimums apply only when both are nonzero and the photo is below one of them;
        // forceResize then makes saveBitmap scale even when the factor is 1 or less, which
        // enlarges the image.
        if (minWidth != 0 && minHeight != 0 && (photoWidth < minWidth || photoHeight < minHeight)) {
            forceResize = true;
            // When only one side is short, the factor comes from that side so that it reaches its
            // minimum; for example, 50x400 with minimum 101x101 gives about 0.495 and a target of
            // about 101x808.
            if (photoWidth < minWidth && photoHeight > minHeight) {
                scaleFactor = photoWidth / minWidth;
            } else if (photoWidth > minWidth && photoHeight < minHeight) {
                scaleFactor = photoHeight / minHeight;
            } else {
                scaleFactor = Math.max(photoWidth / minWidth, photoHeight / minHeight);
            }
        }

        // The int casts truncate, so each target side is rounded down.
        int width = (int) (photoWidth / scaleFactor);
        int height = (int) (photoHeight / scaleFactor);
        if (height == 0 || width == 0) {
            return null;
        }
        // Any Throwable, out-of-memory included, leads to a garbage collection request and one
        // more attempt with the same arguments; if that also fails, the method returns null.
        try {
            return saveBitmap(photo, width, height, scaleFactor, quality, type, forceResize);
        } catch (Throwable e) {
            e.printStackTrace();
            System.gc();
            try {
                return saveBitmap(photo, width, height, scaleFactor, quality, type, forceResize);
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Writes the bitmap as a JPEG into a new file named with the current time in milliseconds,
     * placed by type in media folder 5 (type 2), 4 (type 1) or 0 (any other value); write errors
     * are thrown to the caller.
     */
    public static ImageInfo saveBitmap(Bitmap photo, int destWidth, int destHeight, float scaleFactor, int quality, int type, boolean forceResize) throws Exception {
        Bitmap scaledBitmap;
        // The bitmap is scaled to destWidth x destHeight when scaleFactor exceeds 1 or forceResize
        // is set. The returned width and height are those of the written bitmap.
        if (scaleFactor > 1 || forceResize) {
            scaledBitmap = BitmapTools.scale(photo, destWidth, destHeight, true);
        } else {
            scaledBitmap = photo;
        }

        ImageInfo imageInfo = new ImageInfo();
        imageInfo.width = scaledBitmap.getWidth();
        imageInfo.height = scaledBitmap.getHeight();
        File photoFile = null;
        String fileName;
        if (type == 2) {
            fileName = "avatar" + System.currentTimeMillis() + ".jpg";
            photoFile = new File(FileManager.getInstance().getMediaFolder(5), fileName);
        } else if (type == 1) {
            fileName = "thumb_" + System.currentTimeMillis() + ".jpg";
            photoFile = new File(FileManager.getInstance().getMediaFolder(4), fileName);
        } else {
            fileName = "image_" + System.currentTimeMillis() + ".jpg";
            photoFile = new File(FileManager.getInstance().getMediaFolder(0), fileName);
        }

        FileOutputStream stream = new FileOutputStream(photoFile);
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        // For type 1 the byte size comes from compressing a second time into memory with the same
        // quality; for other types it is the size of the file channel after writing, so both count
        // JPEG bytes.
        if (type == 1) {
            ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream2);
            imageInfo.size = stream2.toByteArray().length;
            stream2.close();
        } else {
            imageInfo.size = stream.getChannel().size();
        }
        imageInfo.path = photoFile.getAbsolutePath();
        stream.close();

        // Only the scaled copy is recycled; the caller's bitmap stays usable and is still the
        // caller's to recycle, as createImageAttachment does after making both files.
        if (scaledBitmap != photo) {
            scaledBitmap.recycle();
        }

        return imageInfo;
    }

    public static String[] getImageColumns() {
        return imageColumns;
    }

    public static String[] getVideoColumns() {
        return videoColumns;
    }

    /**
     * Forwards directly to scheduleAlbumUpdate; the raw ArrayList parameters are passed on through
     * an unchecked conversion.
     */
    public static void notifyAlbums(final int type, final ArrayList albums, final ArrayList photoAlbums, final Integer i, final Album allMediaAlbum, final Album allPhotoAlbums, int delay) {
        scheduleAlbumUpdate(type, albums, photoAlbums, i, allMediaAlbum, allPhotoAlbums, delay);
    }

    /**
     * Returns its argument, so the runnable can be recorded and handed to postDelayed in a single
     * expression.
     */
    public static Runnable setPendingTask(Runnable task) {
        pendingTask = task;
        return task;
    }

    /**
     * Debounces album notifications: a runnable still waiting from an earlier call is removed
     * before the new one is posted after delay milliseconds, so a burst of calls yields a single
     * notification carrying the latest lists.
     */
    public static void scheduleAlbumUpdate(final int type, final ArrayList<Album> albums, final ArrayList<Album> photoAlbums, final Integer i, final Album allMediaAlbum, final Album allPhotoAlbums, int delay) {
        if (pendingTask != null) {
            AppController.removeCallbacks(pendingTask);
        }

        AppController.postDelayed(setPendingTask(new Runnable() {
            public void run() {
                // For type 343 the notification carries both "all" albums as well and pendingTask
                // is cleared; for any other type only the type, both lists and the camera album id
                // are sent, and pendingTask keeps pointing at the runnable that already ran.
                if (type == 343) {
                  setPendingTask(null);
                    NotificationCenter.getInstance().postNotification(NotificationCenter.albumsLoaded, type, albums, photoAlbums, i, allMediaAlbum, allPhotoAlbums);
                    return;
                }
                NotificationCenter.getInstance().postNotification(NotificationCenter.albumsLoaded, type, albums, photoAlbums, i);
            }
        }), delay);
    }

    /**
     * Sends a media scanner broadcast for the Uri so the file gets indexed; a null Uri is ignored
     * and a failure to send is only logged.
     */
    public static void scanMediaFile(Uri fileUri) {
        if (fileUri == null) {
            return;
        }
        try {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(fileUri);
            AppController.getApp().sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a plain path into a file Uri for scanMediaFile; a null path is ignored.
     */
    public static void scanFile(String path) {
        if (path == null) {
            return;
        }
        scanMediaFile(Uri.fromFile(new File(path)));
    }

    /**
     * Rewrites the file in place with its pixels turned upright according to the EXIF orientation
     * tag, and always returns the path it was given; nothing happens without write permission.
     */
    public static String fixImageOrientation(String filePath) {
        try {
            Bitmap bitmap;
            if (filePath == null) {
                return filePath;
            }
            if (AppUtils.hasWriteStoragePermission(AppController.getApp())) {
                ExifInterface exif = new ExifInterface(filePath);
                // Only the 90, 180 and 270 degree tags produce a rotated bitmap; undefined, normal
                // and mirrored values leave bitmap null, so the file is not rewritten.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                Bitmap bitmap_orig = BitmapFactory.decodeFile(filePath);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    bitmap = rotateBitmap(bitmap_orig, 90);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    bitmap = rotateBitmap(bitmap_orig, 180);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    bitmap = rotateBitmap(bitmap_orig, 270);
                } else {
                    bitmap = null;
                }
                if (bitmap != null) {
                    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                    // The output format follows the file extension so the file keeps its type:
                    // .png and .webp keep theirs, and anything else is written as JPEG at quality
                    // 100. Bitmap.compress writes no EXIF data, so the rewritten file has no
                    // orientation tag left to apply again.
                    if (filePath.toLowerCase().endsWith(".png")) {
                        format = Bitmap.CompressFormat.PNG;
                    } else if (filePath.toLowerCase().endsWith(".webp")) {
                        format = Bitmap.CompressFormat.WEBP;
                    }
                    FileOutputStream stream = new FileOutputStream(filePath);
                    bitmap.compress(format, 100, stream);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Returns a new bitmap rotated clockwise by the given degrees with filtering; for 90 or 270
     * the width and height swap, and the source bitmap is not recycled.
     */
    public static Bitmap rotateBitmap(Bitmap source, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Refreshes density, keyboard state, display metrics and screen size; with a null
     * configuration it uses the current one from the context's resources, so the static
     * initializer can call it with no configuration.
     */
    public static void updateDisplayMetrics(Context context, Configuration newConfiguration) {
        try {
            DisplayMetrics displayMetrics2 = context.getResources().getDisplayMetrics();
            // Density is stored first because the dp-to-pixel conversions below multiply by it.
            AppController.density = displayMetrics2.density;
            if (newConfiguration == null) {
                newConfiguration = context.getResources().getConfiguration();
            }
            boolean z = newConfiguration.keyboard != Configuration.KEYBOARD_NOKEYS && newConfiguration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
            hasHardKeyboard = z;
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                Display display = manager.getDefaultDisplay();
                if (display != null) {
                    display.getMetrics(displayMetrics);
                    display.getSize(screenSize);
                }
            }
            // The configuration's dp width, turned into pixels and rounded up, replaces the
            // display width only when they differ by more than 3 pixels; for example, 360 dp at
            // density 3.0 gives 1080, which leaves a reported 1080 alone but replaces 1440.
            if (newConfiguration.screenWidthDp != Configuration.SCREEN_WIDTH_DP_UNDEFINED) {
                int newSize = (int) Math.ceil((double) ((float) newConfiguration.screenWidthDp * AppController.density));
                if (Math.abs(screenSize.x - newSize) > 3) {
                    int length = newSize;
                    screenSize.x = length;
                }
            }
            // The height gets the same treatment; an undefined dp value leaves the display's own
            // size in place.
            if (newConfiguration.screenHeightDp != Configuration.SCREEN_HEIGHT_DP_UNDEFINED) {
                int newSize2 = (int) Math.ceil((double) ((float) newConfiguration.screenHeightDp * AppController.density));
                if (Math.abs(screenSize.y - newSize2) > 3) {
                    int length2 = newSize2;
                    screenSize.y = length2;
                }
            }
            String size = screenSize.x + " " + screenSize.y + " " + displayMetrics.xdpi + "x" + displayMetrics.ydpi;
            Log.d("ImageUtils", "display size = " + size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the labelResId drawable over a size-by-size oval filled with the black_transparent
     * colour; mutate() gives that drawable its own state, so later changes to it do not reach
     * other users of the same resource.
     */
    public static Drawable createCircleAvatar(int size, int labelResId) {
        OvalShape ovalShape = new OvalShape();
        ovalShape.resize((float) size, (float) size);
        ShapeDrawable shapeDrawable = new ShapeDrawable(ovalShape);
        shapeDrawable.getPaint().setColor(AppController.getApp().getResources().getColor(R.color.black_transparent));
        Drawable selfAvatar = AppController.getApp().getResources().getDrawable(labelResId).mutate();
        OverlayDrawable overlayDrawable = new OverlayDrawable(shapeDrawable, selfAvatar);
        // The intrinsic size is set so layouts measure the combined drawable as size by size.
        overlayDrawable.setIntrinsicSize(size, size);
        return overlayDrawable;
    }

    /**
     * Builds message media for an image file: a stored full image, plus either an avatar thumbnail
     * (160 px box, quality 90, type 2) or a chat thumbnail (90 px box, quality 55, type 1).
     */
    public static ChatDetailOptions createImageAttachment(String imagePath, boolean isAvatar) {
        ChatDetailOptions messageMedia = new ChatDetailOptions();
        // On 26+ BitmapExporter already bounds the image to 1080, so saveBitmap rescales the
        // stored image only when it is below the minimum size.
        boolean scaled = Build.VERSION.SDK_INT >= 26;
        Bitmap bitmap = null;

        // On older releases the file is decoded with sampling toward the maximum image size; if
        // that returns null, it tries again with an 800x800 box.
        if (scaled) {
            File file = new File(imagePath);
            bitmap = new BitmapExporter(AppController.getApp())
                    .setOutputFile(file)
                    .setQuality(90)
                    .setMaxSize(1080).build();
        } else {
            bitmap = decodeScaledBitmap(imagePath, getMaxImageSize(), getMaxImageSize(), true);
            if (bitmap == null) {
                bitmap = decodeScaledBitmap(imagePath, 800, 800, true);
            }
        }

        // The 101x101 minimum makes saveBitmap enlarge very small images, so a 50x50 image is
        // stored at about 101x101. If no bitmap was decoded, this call and the thumbnail call both
        // return null and the options object comes back empty.
        ImageInfo originalPhotoInfo = createBoundedThumbnail(bitmap, getMaxImageSize(), getMaxImageSize(), 80, 0, 101, 101);

        if (originalPhotoInfo != null) {
            messageMedia.setPath(originalPhotoInfo.path);
            messageMedia.setWidth(originalPhotoInfo.width);
            messageMedia.setHeight(originalPhotoInfo.height);
            // The byte size is cast from long to int for the options object.
            messageMedia.setSize((int) originalPhotoInfo.size);
            // The MIME type is fixed because saveBitmap always writes JPEG.
            messageMedia.setMimeType("image/jpg");
        }

        ImageInfo imageInfo;
        if (isAvatar) {
            // The thumbnail comes from the same bitmap as the full image, which saveBitmap leaves
            // intact, so the bitmap is recycled only after both files are written.
            imageInfo = createThumbnail(bitmap, 160, 160, 90, 2);
        } else {
            imageInfo = createThumbnail(bitmap, 90, 90, 55, 1);
        }

        if (imageInfo != null) {
            messageMedia.setThumbPath(imageInfo.path);
        }

        if (bitmap != null) {
            bitmap.recycle();
        }

        return messageMedia;
    }

    /**
     * Reads under the lock that loadChatWallpaper's task holds while choosing, so a read made
     * during a load waits for it to finish.
     */
    public static Drawable getCurrentWallpaper() {
        synchronized (ImageUtils.getWallpaperLock()) {
            return currentWallpaper;
        }
    }

    /**
     * Waits on the loader's future, so the calling thread blocks until the 80x80 circle-cropped
     * image is loaded or the load fails; any failure falls through to the generated avatars below.
     */
    public static Bitmap getContactAvatar(String uri, String name) {
        Bitmap avatar = null;
        if (uri != null) {
            Future<Bitmap> futureBitmap = ImageLoader2.with(AppController.getApp())
                    .asBitmap()
                    .load(uri)
                    .circleCrop()
                    .submit(80, 80);

            try {
                avatar = futureBitmap.get();
            } catch (Exception ignore) {
            }
        }

        // Fallback: initials in a coloured circle when the name has non-space text, otherwise the
        // ic_avatar resource cut to a circle at notification icon size.
        if (avatar == null) {
            if (colorGenerator == null)
                colorGenerator = TextDrawable.ColorGenerator.DEFAULT;
            if (name != null && !name.trim().isEmpty()) {
                int color = colorGenerator.getColor(name);

                // Splitting on single spaces gives "Ana Lopez" the label "AL" and "Ana" the label
                // "A"; " Ana" or "Ana  Lopez" yields an empty segment, so "#" is drawn instead.
                String[] seg = name.split(" ");

                if (seg.length == 1 && seg[0].length() > 0) {
                    avatar = TextDrawable.buildRound(String.valueOf(seg[0].charAt(0)), color).toBitmap();
                } else if (seg.length >= 2 && seg[0].length() > 0 && seg[1].length() > 0) {
                    String name_parts = String.valueOf(seg[0].charAt(0)) + String.valueOf(seg[1].charAt(0));
                    avatar = TextDrawable.buildRound(name_parts, color).toBitmap();
                } else {
                    avatar = TextDrawable.buildRound("#", color).toBitmap();
                }
            } else {
                Bitmap defaultBitmap = BitmapFactory.decodeResource(AppController.getApp().getResources(), R.drawable.ic_avatar);
                avatar = createNotificationIcon(AppController.getApp(), defaultBitmap);
            }
        }

        Log.d("ImageUtils", "getContactAvatar: " + uri);
        return avatar;
    }

    /**
     * Returns a file that has not been created yet, named with the current milliseconds in
     * DCIM/Camera; the folder is created if needed, the result of mkdirs is not checked, and any
     * exception gives null.
     */
    public static File newCameraPhotoFile() {
        try {
            File storageDir = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .getAbsolutePath(), "Camera");

            storageDir.mkdirs();

            return new File(String.format(Locale.getDefault(), "%s/%d.jpg",
                    storageDir.getAbsolutePath(), System.currentTimeMillis()));

        } catch (Exception e) {
            Log.e("ImageUtils", "getImagePath: " + e.getMessage());
        }
        return null;
    }

    /**
     * Lazily defaults to 1280 pixels, the bound used for stored attachment images.
     */
    public static int getMaxImageSize() {
        if (maxImageSize == null) {
            maxImageSize = 1280;
        }

        return maxImageSize;
    }

    /**
     * Returns a width-by-height bitmap showing the centre of the source, cropped to that aspect
     * ratio, inside an oval and transparent outside it; a source with no config gets ARGB_8888.
     */
    public static Bitmap createCircleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) return null;

        Bitmap output = Bitmap.createBitmap(width, height,
                bitmap.getConfig() == null
                        ? Bitmap.Config.ARGB_8888
                        : bitmap.getConfig());

        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        canvas.drawARGB(0, 0, 0, 0);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, (float) width, (float) height);
        // The oval is drawn first as a mask: with SRC_IN set afterwards, drawBitmap keeps source
        // pixels only where the oval is opaque, so reversing these steps would lose the circle.
        canvas.drawOval(rectF, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        final Rect src;

        int photoWidth = bitmap.getWidth();
        int photoHeight = bitmap.getHeight();
        // crop the centre of the source to the target aspect ratio
        float scaleFactor = Math.min((float) photoWidth / width, (float) photoHeight / height);
        // For example, a 400x300 source drawn at 128x128 has a factor of min(3.125, 2.34) =
        // 2.34375 and half sizes of 150, so src is the 300x300 square from (50,0) to (350,300).
        int halfW = (int) ((scaleFactor * width) / 2);
        int halfH = (int) ((scaleFactor * height) / 2);
        src = new Rect(photoWidth / 2 - halfW, photoHeight / 2 - halfH, photoWidth / 2 + halfW, photoHeight / 2 + halfH);

        canvas.drawBitmap(bitmap, src, rectF, paint);

        return output;
    }

    /**
     * The platform's large notification icon dimensions are converted to pixels and truncated,
     * then used as the circle size.
     */
    public static Bitmap createNotificationIcon(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        int height = (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_height);
        int width = (int) context.getResources().getDimension(android.R.dimen.notification_large_icon_width);
        return createCircleBitmap(bitmap, width, height);
    }

    /**
     * Draws two letters in a round drawable when the first two space-separated segments are both
     * non-empty, and otherwise the first character of the whole string; null or empty text becomes
     * "#". Unlike getContactAvatar, a single word or a doubled space still yields its first
     * character.
     */
    public static Drawable createInitialsDrawable(String str) {
        if (colorGenerator == null)
            colorGenerator = TextDrawable.ColorGenerator.DEFAULT;
        if (str == null || TextUtils.isEmpty(str)) {
            str = "#";
        }

        int color = colorGenerator.getColor(str);

        String[] seg = str.split(" ");

        if (seg.length >= 2 && seg[0].length() > 0 && seg[1].length() > 0) {
            String name_parts = String.valueOf(seg[0].charAt(0)) + String.valueOf(seg[1].charAt(0));
            return TextDrawable.buildRound(name_parts, color);
        }

        return TextDrawable.buildRound(String.valueOf(str.charAt(0)), color);
    }

    /**
     * Uses the same label rule as createInitialsDrawable, but builds the drawable as
     * TextDrawable.Type.RECT with a final argument of 0.
     */
    public static Drawable createRectInitialsDrawable(String str) {
        if (colorGenerator == null)
            colorGenerator = TextDrawable.ColorGenerator.DEFAULT;
        if (str == null || TextUtils.isEmpty(str)) {
            str = "#";
        }

        int color = colorGenerator.getColor(str);

        String[] seg = str.split(" ");

        if (seg.length >= 2 && seg[0].length() > 0 && seg[1].length() > 0) {
            String name_parts = String.valueOf(seg[0].charAt(0)) + String.valueOf(seg[1].charAt(0));
            return TextDrawable.build(name_parts, color, TextDrawable.Type.RECT, 0);
        }

        return TextDrawable.build(String.valueOf(str.charAt(0)), color, TextDrawable.Type.RECT, 0);
    }

    /**
     * Decodes a file with sampling toward the given box and turns it upright from EXIF;
     * minimumSize picks the larger ratio so the result fits inside the box, otherwise the smaller
     * ratio so it still covers it. A null path or an undecodable file gives null.
     */
    public static Bitmap decodeScaledBitmap(String path, float maxWidth, float maxHeight, boolean minimumSize) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // This first pass reads only the image dimensions and allocates no pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bmOptions);
        float photoW = bmOptions.outWidth;
        float photoH = bmOptions.outHeight;
        float scaleFactor = minimumSize ? Math.max(photoW / maxWidth, photoH / maxHeight) : Math.min(photoW / maxWidth, photoH / maxHeight);
        // The factor is raised to 1 for small images because a sample size cannot enlarge.
        if (scaleFactor < 1) {
            scaleFactor = 1;
        }
        bmOptions.inJustDecodeBounds = false;
        // Truncation to int turns 3.9 into 3, which the step below lowers to 2, and 5 into 4; even
        // values such as 6 pass unchanged, and the decoder itself rounds sample sizes down to a
        // power of two.
        bmOptions.inSampleSize = (int) scaleFactor;
        // an odd sample size is reduced to the largest power of two below it
        if (bmOptions.inSampleSize % 2 != 0) {
            int sample = 1;
            while (sample * 2 < bmOptions.inSampleSize) {
                sample *= 2;
            }
            bmOptions.inSampleSize = sample;
        }
        // Purgeable decoding is requested only before Lollipop, and only such bitmaps are passed
        // to AppMediaController.pinBitmap after decoding.
        bmOptions.inPurgeable = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
        Matrix m = null;
        try {
            // EXIF orientation 3, 6 and 8 become rotations of 180, 90 and 270 degrees; other
            // values keep an identity matrix, and if reading EXIF throws, m stays null and the
            // decode goes ahead unrotated.
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            m = new Matrix();
            if (orientation == 3) {
                m.postRotate(180);
            } else if (orientation == 6) {
                m.postRotate(90);
            } else if (orientation == 8) {
                m.postRotate(270);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Bitmap b = null;
        try {
            b = BitmapFactory.decodeFile(path, bmOptions);
            if (b != null) {
                if (bmOptions.inPurgeable) {
                    AppMediaController.pinBitmap(b);
                }
                // The transformed result replaces b only when it is a different object, and the
                // original is recycled at that point.
                Bitmap scaledBitmap = BitmapTools.transform(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                if (scaledBitmap != b) {
                    b.recycle();
                    b = scaledBitmap;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                if (b == null) {
                    b = BitmapFactory.decodeFile(path, bmOptions);
                    if (b != null && bmOptions.inPurgeable) {
                        AppMediaController.pinBitmap(b);
                    }
                }
                if (b != null) {
                    Bitmap scaledBitmap = BitmapTools.transform(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                    if (scaledBitmap != b) {
                        b.recycle();
                        b = scaledBitmap;
                    }
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
        return b;
    }

    /**
     * Starts a minimum-priority thread that reads images and then videos from the media store,
     * groups them into albums, sorts them and reports through notifyAlbums with no delay; on
     * Android M and later without read permission, both queries are skipped and empty lists are
     * reported.
     */
    public static void loadGalleryAlbums(final int type) {
        Thread thread = new Thread(new Runnable() {
            public void run() {
                Cursor cursor = null;
                // albums (keyed through photos) holds mixed image and video bucket albums, while
                // photoAlbums (keyed through info) holds image-only albums; both maps are keyed by
                // bucket id.
                ArrayList albums = new ArrayList();
                ArrayList photoAlbums = new ArrayList();
                HashMap info = new HashMap();
                HashMap photos = new HashMap();
                String cameraFolder = null;
                try {
                    // The DCIM/Camera path with a trailing slash; the first bucket whose file path
                    // starts with it goes to the front of each list, and if the path cannot be
                    // built, no bucket gets that place.
                    cameraFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";
                } catch (Exception e) {
                    Log.e("ImageUtils", "loadGalleryPhotosAlbums", e);
                }

                Integer cameraAlbumId = null;
                Integer cameraPhotoAlbumId = null;
                Album allMediaAlbum = null;
                Album allPhotoAlbum = null;
                try {
                    boolean ok = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || AppController.getApp().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    if (ok) {
                        cursor = MediaStore.Images.Media.query(AppController.getApp().getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, getImageColumns(), null, null, "datetaken DESC");
                        if (cursor != null) {
                            int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                            int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                            int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                            int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN);
                            int orientationColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                            int sizeColumn = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);

                            while (cursor.moveToNext()) {
                                int imageId = cursor.getInt(imageIdColumn);
                                int bucketId = cursor.getInt(bucketIdColumn);
                                String bucketName = cursor.getString(bucketNameColumn);
                                String path = cursor.getString(dataColumn);
                                long dateTaken = cursor.getLong(dateColumn);
                                int orientation = cursor.getInt(orientationColumn);
                                long size = cursor.getLong(sizeColumn);

                                if (path == null || path.length() == 0) {
                                    continue;
                                }

                                MediaItem photoEntry = new MediaItem(bucketId, imageId, dateTaken, path, orientation, size, false);

                                // The "all" albums are made on the first item and placed at index
                                // 0 with it as cover; the query sorts by date taken, newest first,
                                // so that item is the newest image.
                                if (allPhotoAlbum == null) {
                                    String albumTitle = AppController.getStringRes(R.string.all_albums);
                                    allPhotoAlbum = new Album(0, albumTitle, photoEntry);
                                    photoAlbums.add(0, allPhotoAlbum);
                                }

                                if (allMediaAlbum == null) {
                                    String albumTitle = AppController.getStringRes(R.string.all_media);
                                    allMediaAlbum = new Album(0, albumTitle, photoEntry);
                                    albums.add(0, allMediaAlbum);
                                }

                                allPhotoAlbum.addItem(photoEntry);
                                allMediaAlbum.addItem(photoEntry);

                                Album albumEntry = (Album) photos.get(bucketId);
                                if (albumEntry == null) {
                                    albumEntry = new Album(bucketId, bucketName, photoEntry);
                                    photos.put(bucketId, albumEntry);
                                    // Because the camera bucket is also inserted at index 0, it
                                    // ends up ahead of the "all media" album already there, which
                                    // moves to index 1.
                                    if (cameraAlbumId == null && cameraFolder != null && path.startsWith(cameraFolder)) {
                                        albums.add(0, albumEntry);
                                        cameraAlbumId = bucketId;
                                    } else {
                                        albums.add(albumEntry);
                                    }
                                }

                                albumEntry.addItem(photoEntry);

                                // Image-only bucket albums repeat the logic above for photoAlbums,
                                // with their own camera id so each list places its camera bucket
                                // once.
                                Album albumEntry2 = (Album) info.get(bucketId);
                                if (albumEntry2 == null) {
                                    albumEntry2 = new Album(bucketId, bucketName, photoEntry);
                                    info.put(bucketId, albumEntry2);
                                    if (cameraPhotoAlbumId == null && cameraFolder != null && path.startsWith(cameraFolder)) {
                                        photoAlbums.add(0, albumEntry2);
                                        cameraPhotoAlbumId = bucketId;
                                    } else {
                                        photoAlbums.add(albumEntry2);
                                    }
                                }

                                albumEntry2.addItem(photoEntry);
                            }
                        }
                    }
                } catch (Throwable e) {
                    Log.e("ImageUtils", "loadGalleryPhotosAlbums", e);
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            Log.e("ImageUtils", "loadGalleryPhotosAlbums", e);
                        }
                    }
                }

                try {
                    boolean ok = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || AppController.getApp().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                    if (ok) {
                        // The video pass reuses the same cursor variable and the image media store
                        // helper with the video content URI, and closes the cursor again in its
                        // finally block.
                        cursor = MediaStore.Images.Media.query(AppController.getApp().getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getVideoColumns(), null, null, "datetaken DESC");
                        if (cursor != null) {
                            int imageIdColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                            int bucketIdColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
                            int bucketNameColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                            int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                            int dateColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);
                            int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                            int sizeColumn = cursor.getColumnIndex(MediaStore.Video.Media.SIZE);

                            while (cursor.moveToNext()) {
                                int imageId = cursor.getInt(imageIdColumn);
                                int bucketId = cursor.getInt(bucketIdColumn);
                                String bucketName = cursor.getString(bucketNameColumn);
                                String path = cursor.getString(dataColumn);
                                long dateTaken = cursor.getLong(dateColumn);
                                long duration = cursor.getLong(durationColumn);
                                long size = cursor.getLong(sizeColumn);

                                if (path == null || path.length() == 0) {
                                    continue;
                                }

                                // Duration is converted from milliseconds to whole seconds, so
                                // 12500 ms becomes 12.
                                MediaItem photoEntry = new MediaItem(bucketId, imageId, dateTaken, path, (int) (duration / 1000), size, true);

                                if (allMediaAlbum == null) {
                                    String albumTitle = AppController.getStringRes(R.string.all_media);
                                    allMediaAlbum = new Album(0, albumTitle, photoEntry);
                                    albums.add(0, allMediaAlbum);
                                }

                                // Videos join allMediaAlbum and the mixed bucket albums only,
                                // never photoAlbums or allPhotoAlbum.
                                allMediaAlbum.addItem(photoEntry);

                                Album albumEntry = (Album) photos.get(bucketId);
                                if (albumEntry == null) {
                                    albumEntry = new Album(bucketId, bucketName, photoEntry);
                                    photos.put(bucketId, albumEntry);
                                    if (cameraAlbumId == null && cameraFolder != null && path.startsWith(cameraFolder)) {
                                        albums.add(0, albumEntry);
                                        cameraAlbumId = bucketId;
                                    } else {
                                        albums.add(albumEntry);
                                    }
                                }

                                albumEntry.addItem(photoEntry);
                            }
                        }
                    }
                } catch (Throwable e) {
                    Log.e("ImageUtils", "loadGalleryPhotosAlbums", e);
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            Log.e("ImageUtils", "loadGalleryPhotosAlbums", e);
                        }
                    }
                }

                // Videos were appended after every image, so each mixed album is re-sorted newest
                // first by dateTaken; Collections.sort is stable, so equal dates keep their order.
                // photoAlbums keep the query's newest-first order without re-sorting.
                for (int a = 0; a < albums.size(); a++) {
                    Album album = (Album) albums.get(a);
                    Collections.sort(album.items, new Comparator<MediaItem>() {
                        @Override
                        public int compare(MediaItem o1, MediaItem o2) {
                            if (o1.dateTaken < o2.dateTaken) {
                                return 1;
                            } else if (o1.dateTaken > o2.dateTaken) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                }

                // cameraAlbumId may still be null when no item lay under the camera folder.
                notifyAlbums(type, albums, photoAlbums, cameraAlbumId, allMediaAlbum, allPhotoAlbum, 0);
            }
        });

        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    public static enum Scheme {
        HTTP("http"),
        HTTPS("https"),
        FILE("file"),
        CONTENT("content"),
        ASSETS("assets"),
        DRAWABLE("drawable"),
        /**
         * UNKNOWN's prefix is just "://", and it is also what ofUri returns when nothing matches
         * or the URI is null.
         */
        UNKNOWN("");

        private String scheme;
        private String uriPrefix;

        private Scheme(String scheme) {
            this.scheme = scheme;
            this.uriPrefix = scheme + "://";
        }

        private boolean belongsTo(String uri) {
            return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
        }

        public static Scheme ofUri(String uri) {
            if (uri != null) {
                for (Scheme s : values()) {
                    if (s.belongsTo(uri)) {
                        return s;
                    }
                }
            }
            return UNKNOWN;
        }

        public String crop(String uri) {
            if (!belongsTo(uri)) {
                throw new IllegalArgumentException(String.format("URI [%1$s] doesn't have expected scheme [%2$s]", uri, scheme));
            }
            return uri.substring(uriPrefix.length());
        }

        public String wrap(String path) {
            return uriPrefix + path;
        }
    }

    /**
     * Returns at once when a wallpaper is already loaded and force is false; otherwise it posts to
     * stageQueue a task that picks the drawable from preferences while holding wallpaperLock.
     */
    public static void loadChatWallpaper(boolean force) {
        if (currentWallpaper != null && !force) {
            return;
        }

        AppController.stageQueue.postRunnable(new Runnable() {
            public void run() {
                synchronized (ImageUtils.getWallpaperLock()) {
                    final String path = AppController.getApp().getStringPref("pref_chat_bg", null);
                    int color = AppController.getApp().getIntPref("pref_chat_bg_color", 0);

                    // "default" selects the bundled background; any other saved value uses
                    // wallpaper.jpg in the app files folder if it exists, else the bundled one.
                    // With no saved path, colour 0 gives the bundled background and any other
                    // colour gives null, so later calls without force load again.
                    if (path != null) {
                        if (path.equals("default")) {
                            ImageUtils.setCurrentWallpaper(AppController.getApp().getResources().getDrawable(R.drawable.background_new_hd));
                        } else {
                            File buf = new File(AppController.getAppFilesDir(), "wallpaper.jpg");
                            if (buf.exists()) {
                                ImageUtils.setCurrentWallpaper(Drawable.createFromPath(buf.getAbsolutePath()));
                            } else {
                                ImageUtils.setCurrentWallpaper(AppController.getApp().getResources().getDrawable(R.drawable.background_new_hd));
                            }
                        }
                    } else {
                        if (color == 0)
                            ImageUtils.setCurrentWallpaper(AppController.getApp().getResources().getDrawable(R.drawable.background_new_hd));
                        else ImageUtils.setCurrentWallpaper(null);
                    }
                }
            }
        });
    }

    public static Object getWallpaperLock() {
        return wallpaperLock;
    }

    /**
     * Static fields initialise in source order, so this lock is still null while the static block
     * above runs; code reached from that block must not lock on it.
     */
    public static final Object wallpaperLock = new Object();

    /**
     * Does not take wallpaperLock itself; loadChatWallpaper calls it inside the lock. Returns the
     * value it assigned.
     */
    public static Drawable setCurrentWallpaper(Drawable currentWallpaper) {
        return ImageUtils.currentWallpaper = currentWallpaper;
    }

    /**
     * Copies an existing file into public storage on a new thread: type 0 to a new image file, 1
     * to a new video file, 2 to Downloads, any other value to Music. It returns early without
     * write permission or when the path is null, empty or missing.
     */
    public static void saveMedia(String fullPath, final Context context, final int type, final String fileName, final String mime) {
        if (!AppUtils.hasWriteStoragePermission(context)) {
            return;
        }
        if (fullPath == null) {
            return;
        }
        File tempFile = null;
        if (fullPath.length() != 0) {
            File f = new File(fullPath);
            if (f.exists()) {
                tempFile = f;
            }
        }
        if (tempFile == null) {
            return;
        }
        final File sourceFile = tempFile;
        // A one-element array lets the dialog's cancel listener on the main thread and the copying
        // thread share one flag.
        final boolean[] cancelled = new boolean[]{false};
        if (!sourceFile.exists()) {
            return;
        }

        ProgressDialog shownDialog = null;
        // A progress dialog appears only when there is a context and type is not 0; if it cannot
        // be shown, the error is reported and the copy runs without one.
        if (context != null && type != 0) {
            try {
                shownDialog = new ProgressDialog(context);
                shownDialog.setMessage(AppController.getStringRes(R.string.loading));
                shownDialog.setCancelable(true);
                shownDialog.setCanceledOnTouchOutside(false);
                shownDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        cancelled[0] = true;
                    }
                });
                shownDialog.show();
            } catch (Exception e) {
                AppController.reportError(e, "ImageUtils", "saveFile1");
            }
        }
        final ProgressDialog progressDialog = shownDialog;

        new Thread(new Runnable() {
            public void run() {
                try {
                    File dstFile;

                    if (type == 0) {
                        dstFile = AppUtils.createImageFile();
                    } else if (type == 1) {
                        dstFile = AppUtils.createVideoFile();
                    } else {
                        File dstDir;
                        if (type == 2) {
                            dstDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        } else {
                            dstDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
                        }

                        dstDir.mkdir();
                        // Only the last name component is kept, so "docs/report.pdf" becomes
                        // "report.pdf".
                        String name = new File(fileName).getName();
                        dstFile = new File(dstDir, name);

                        // On a clash it tries "report(1).pdf" through "report(10).pdf", or
                        // "name(1)" for a name without a dot; if all ten exist, the copy is
                        // written over the tenth.
                        if (dstFile.exists()) {
                            int idx = name.lastIndexOf('.');
                            for (int i = 0; i < 10; i++) {
                                String newFileName;
                                if (idx != -1) {
                                    newFileName = name.substring(0, idx) + "(" + (i + 1) + ")" + name.substring(idx);
                                } else {
                                    newFileName = name + "(" + (i + 1) + ")";
                                }
                                dstFile = new File(dstDir, newFileName);
                                if (!dstFile.exists()) {
                                    break;
                                }
                            }
                        }

                        // The canonical parent must equal the target folder; a name such as ".."
                        // resolves outside it, so an IOException is thrown and reported below, and
                        // nothing is copied.
                        File dstParent = dstFile.getCanonicalFile().getParentFile();
                        if (dstParent == null || !dstParent.equals(dstDir.getCanonicalFile())) {
                            throw new IOException("Invalid file name: " + fileName);
                        }
                    }

                    if (!dstFile.exists()) {
                        dstFile.createNewFile();
                    }

                    FileChannel source = null;
                    FileChannel destination = null;
                    boolean result = true;

                    try {
                        source = new FileInputStream(sourceFile).getChannel();
                        destination = new FileOutputStream(dstFile).getChannel();

                        long size = 0;
                        long position = 0;
                        size = source.size();

                        // Starting the clock 500 ms in the past makes the first chunk update the
                        // dialog at once.
                        long startTime = System.currentTimeMillis() - 500;

                        // Copies in 4096-byte chunks so the cancel flag is checked between chunks;
                        // progress goes to the main thread at most every 500 ms and is taken
                        // before position advances, so position 8192 of 16384 bytes shows 50.
                        while (position < size) {
                            if (cancelled[0]) {
                                result = false;
                                break;
                            }

                            long viewSize = Math.min(4096, size - position);

                            destination.transferFrom(source, position, viewSize);
                            if (progressDialog != null && startTime <= System.currentTimeMillis() - 500) {
                                startTime = System.currentTimeMillis();
                                final int progress = (int) ((float) position / (float) size * 100);
                                AppController.post(new Runnable() {
                                    public void run() {
                                        try {
                                            progressDialog.setProgress(progress);
                                        } catch (Exception e) {
                                            AppController.reportError(e, "ImageUtils", "saveFile2");
                                        }
                                    }
                                });

                            }
                            position += 4096;
                        }
                    } catch (Exception e) {
                        result = false;
                        AppController.reportError(e, "ImageUtils", "saveFile3");
                    } finally {
                        if (source != null) {
                            try {
                                source.close();
                            } catch (Exception e) {
                            }
                        }
                        if (destination != null) {
                            try {
                                destination.close();
                            } catch (Exception e) {
                            }
                        }
                    }

                    // After a cancel, the partly written destination is deleted and nothing is
                    // registered or scanned.
                    if (cancelled[0]) {
                        dstFile.delete();
                        result = false;
                    }

                    // A Downloads copy is registered with DownloadManager as a completed download
                    // with a notification and without media scanning; every other type is handed
                    // to the media scanner.
                    if (result) {
                        if (type == 2) {
                            DownloadManager downloadManager = (DownloadManager) AppController.getApp().getSystemService(Context.DOWNLOAD_SERVICE);
                            downloadManager.addCompletedDownload(dstFile.getName(), dstFile.getName(), false, mime, dstFile.getAbsolutePath(), dstFile.length(), true);
                        } else {
                            scanMediaFile(Uri.fromFile(dstFile));
                        }
                    }
                } catch (Exception e) {
                    AppController.reportError(e, "ImageUtils", "saveFile4");
                }

                // The dialog is dismissed on the main thread whether the copy succeeded, failed or
                // was cancelled.
                if (progressDialog != null) {
                    AppController.post(new Runnable() {
                        public void run() {
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                AppController.reportError(e, "ImageUtils", "saveFile5");
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Deletes the app's cached files on the stage queue: those older than a day, or all of them
     * when all is set.
     */
    public static void clearCacheFiles(final boolean all) {
        AppController.stageQueue.postRunnable(new Runnable() {
            @Override
            public void run() {
                File[] files = AppController.getAppCacheDir().listFiles();
                // listFiles returns null when the cache folder is missing or cannot be read, and
                // then nothing is deleted.
                if (files == null) {
                    return;
                }
                // The limit is 86 400 000 ms before now; only regular files directly in the cache
                // folder are checked, folders are skipped, and a failed delete is ignored.
                long limit = System.currentTimeMillis() - 24 * 60 * 60 * 1000L;
                for (File file : files) {
                    if (file.isFile() && (all || file.lastModified() < limit)) {
                        file.delete();
                    }
                }
            }
        });
    }
}
