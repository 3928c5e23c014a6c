/*
 * Describes a named option with an optional value and an updater that writes the option's key
 * bytes and a value into a MessageDigest. Options compare and hash by key alone, so two options
 * with the same key but different values are equal. The UTF-8 key bytes are encoded lazily and
 * cached for later digest updates.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

public final class Option<T> {
    @NonNull
    public static final KeyUpdater<Object> NO_OP_UPDATER = new KeyUpdater<Object>() {
        @Override
        public void update(@NonNull byte[] keyBytes, @NonNull Object value,
                           @NonNull MessageDigest digest) {
            // Do nothing.
        }
    };
    @NonNull
    public final String key;
    @Nullable
    public final T value;
    @NonNull
    public final KeyUpdater<T> encoder;

    @Nullable
    public volatile byte[] keyBytes;

    @NonNull
    public static <T> Option<T> of(@NonNull String key, @Nullable T value,
                                   @NonNull KeyUpdater<T> encoder) {
        return new Option<>(key, value, encoder);
    }

    @NonNull
    public static <T> KeyUpdater<T> noOpUpdater() {
        // The unchecked cast is harmless because the shared updater never reads its value
        // argument.
        return (KeyUpdater<T>) NO_OP_UPDATER;
    }

    @NonNull
    public static <T> Option<T> keyOnly(@NonNull String key) {
        // Creates an option with a null value and the no-op updater.
        return new Option<>(key, null, Option.<T>noOpUpdater());
    }

    @NonNull
    public static <T> Option<T> keyWithValue(@NonNull String key, @NonNull T value) {
        return new Option<>(key, value, Option.<T>noOpUpdater());
    }

    public Option(@NonNull String key, @Nullable T value,
                  @NonNull KeyUpdater<T> encoder) {
        // The key and the encoder must be non-null; the value may be null.
        this.key = Checks.checkNotNull(key);
        this.value = value;
        this.encoder = Checks.requireNonNull(encoder);
    }

    @Nullable
    public T getValue() {
        return value;
    }
    @NonNull
    public final byte[] getKeyBytes() {
        // Concurrent first calls may each encode the key, but they produce equal bytes, and the
        // volatile field makes the stored array visible to other threads.
        if (keyBytes == null) {
            keyBytes = key.getBytes(DigestKey.UTF8_CHARSET);
        }
        return keyBytes;
    }

    /**
     * The digest is fed the value passed in, not the stored value, together with the cached key
     * bytes.
     */
    public void update(@NonNull T value, @NonNull MessageDigest messageDigest) {
        encoder.update(getKeyBytes(), value, messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        // Only the key is compared; the value and the encoder do not affect equality.
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{" + "key='" + key + '\'' + '}';
    }

    /** Interface that allows safely updating an object based on this option's key and value. */
    public interface KeyUpdater<T> {

        /** Update the given digest using the option's key and value. */
        void update(@NonNull byte[] keyBytes, @NonNull T value,
                    @NonNull MessageDigest messageDigest);
    }
}
