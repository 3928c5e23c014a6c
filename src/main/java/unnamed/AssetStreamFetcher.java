/*
 * Supplies the contents of an app asset as an InputStream: the path and AssetManager go to the
 * AssetFetcher superclass, openData opens the stream through AssetManager.open, and closeResource
 * closes what it returned.
 */
package unnamed;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

public class AssetStreamFetcher extends AssetFetcher<InputStream> {
    public AssetStreamFetcher(AssetManager assetManager, String str) {
        super(assetManager, str);
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        // Tells the caller which data type this fetcher produces, so it can pick a handler for
        // streams.
        return InputStream.class;
    }

    @Override
    public void closeResource(InputStream data) throws IOException {
        data.close();
    }

    @Override
    public InputStream openData(AssetManager assetManager, String assetPath) throws IOException {
        return assetManager.open(assetPath);
    }

}
