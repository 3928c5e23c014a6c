/*
 * Lets a ParcelFileDescriptor be read again from its start by seeking it back to offset 0 each
 * time rewindAndGet is called. The same descriptor object is returned after every seek. The
 * factory wraps each descriptor it receives in a new rewinder. Seeking uses android.system.Os, so
 * the rewinding classes require API 21.
 */
package unnamed;

import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import java.io.IOException;

public final class ParcelFileDescriptorRewinder implements DataRewinder<ParcelFileDescriptor> {
    public final InternalRewinder rewinder;

    /**
     * Os.lseek exists only from Lollipop (API 21), so callers check this before building a
     * rewinder.
     */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @RequiresApi(api = 21)
    public ParcelFileDescriptorRewinder(ParcelFileDescriptor parcelFileDescriptor) {
        rewinder = new InternalRewinder(parcelFileDescriptor);
    }

    @Override
    @NonNull
    @RequiresApi(api = 21)
    public ParcelFileDescriptor rewindAndGet() throws IOException {
        return rewinder.rewind();
    }

    /**
     * Left empty: the rewinder never closes the descriptor, which stays with whoever supplied it.
     */
    @Override
    public void cleanup() {
    }

    @RequiresApi(api = 21)
    public static final class InternalRewinder {
        public final ParcelFileDescriptor parcelFileDescriptor;

        public InternalRewinder(ParcelFileDescriptor parcelFileDescriptor) {
            this.parcelFileDescriptor = parcelFileDescriptor;
        }

        public ParcelFileDescriptor rewind() throws IOException {
            try {
                // SEEK_SET with offset 0 moves to the absolute start of the file. A descriptor
                // that cannot seek, such as a pipe, fails here with ErrnoException.
                Os.lseek(parcelFileDescriptor.getFileDescriptor(), 0, OsConstants.SEEK_SET);
                return parcelFileDescriptor;
            } catch (ErrnoException e) {
                // Wraps ErrnoException in an IOException so that it matches the throws clause of
                // rewindAndGet.
                throw new IOException(e);
            }
        }
    }

    @RequiresApi(api = 21)
    public static final class Factory implements DataRewinder.Factory<ParcelFileDescriptor> {
        @Override
        @NonNull
        public Class<ParcelFileDescriptor> getDataClass() {
            return ParcelFileDescriptor.class;
        }

        @Override
        @NonNull
        public DataRewinder<ParcelFileDescriptor> build(@NonNull ParcelFileDescriptor parcelFileDescriptor) {
            return new ParcelFileDescriptorRewinder(parcelFileDescriptor);
        }
    }
}
