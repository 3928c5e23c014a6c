/*
 * Turns a map of header names to value factories into a map of header names to strings, computed
 * on the first getHeaders call and then reused. For each name, its factories are called in list
 * order and their non-empty outputs are joined with commas, and names whose joined value is empty
 * are left out. StringHeaderFactory wraps a fixed string. LazyHeadersBuilder starts every builder
 * from a shared default map that holds only a User-Agent taken from the system property, and only
 * when that property is non-empty. Equality and hashing depend only on the factory map, never on
 * the cache.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class LazyHeaders implements RequestHeaders {
    public final Map<String, List<HeaderValueFactory>> headers;
    /**
     * Volatile so that a thread seeing a non-null value also sees the fully built map it refers
     * to, which the double-checked locking in getHeaders relies on.
     */
    public volatile Map<String, String> cachedHeaders;

    public LazyHeaders(Map<String, List<HeaderValueFactory>> map) {
        // The wrapper blocks writes through this class, but as a view it still reflects later
        // changes made to the caller's map.
        this.headers = Collections.unmodifiableMap(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        if (this.cachedHeaders == null) {
            synchronized (this) {
                // Second check under the lock: another thread may have built the cache while this
                // one waited, and building again would call every factory a second time.
                if (this.cachedHeaders == null) {
                    this.cachedHeaders = Collections.unmodifiableMap(this.buildHeaders());
                }
            }
        }

        return this.cachedHeaders;
    }

    @NonNull
    public final String buildHeaderValue(@NonNull List<HeaderValueFactory> headerFactories) {
        StringBuilder sb = new StringBuilder();
        int i = 0;

        for(int size = headerFactories.size(); i < size; ++i) {
            HeaderValueFactory headerFactory = headerFactories.get(i);
            String headerValue = headerFactory.buildHeader();
            // Null and empty values are skipped; e.g. factories returning "gzip" and "deflate"
            // give "gzip,deflate".
            if (!TextUtils.isEmpty(headerValue)) {
                sb.append(headerValue);
                if (i != headerFactories.size() - 1) {
                    sb.append(',');
                }
            }
        }

        return sb.toString();
    }

    public final Map<String, String> buildHeaders() {
        Map<String, String> result = new HashMap<>();
        Iterator<Entry<String, List<HeaderValueFactory>>> iterator = this.headers.entrySet().iterator();

        while(iterator.hasNext()) {
            Entry<String, List<HeaderValueFactory>> entry = iterator.next();
            String value = this.buildHeaderValue(entry.getValue());
            // Headers with nothing to send are dropped rather than mapped to an empty string.
            if (!TextUtils.isEmpty(value)) {
                result.put(entry.getKey(), value);
            }
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LazyHeaders) {
            LazyHeaders other = (LazyHeaders)o;
            return this.headers.equals(other.headers);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return this.headers.hashCode();
    }

    @Override
    public String toString() {
        return "LazyHeaders{headers=" + this.headers + '}';
    }

    public static final class StringHeaderFactory implements HeaderValueFactory {
        @NonNull
        public final String value;

        public StringHeaderFactory(@NonNull String value) {
            this.value = value;
        }

        @Override
        public String buildHeader() {
            return this.value;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof StringHeaderFactory) {
                StringHeaderFactory other = (StringHeaderFactory)o;
                return this.value.equals(other.value);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return this.value.hashCode();
        }

        @Override
        public String toString() {
            return "StringHeaderFactory{value='" + this.value + '\'' + '}';
        }
    }

    public static final class LazyHeadersBuilder {
        /**
         * Declared before the static block, so this initializer has already run
         * getDefaultUserAgent by the time the block reads it.
         */
        public static final String DEFAULT_USER_AGENT = getDefaultUserAgent();
        public static final Map<String, List<HeaderValueFactory>> DEFAULT_HEADERS;

        static {
            Map<String, List<HeaderValueFactory>> temp = new HashMap<>(2);
            // If the property is null or empty the default map stays empty, so builders start with
            // no headers.
            if (!TextUtils.isEmpty(DEFAULT_USER_AGENT)) {
                temp.put("User-Agent", Collections.singletonList(new StringHeaderFactory(DEFAULT_USER_AGENT)));
            }

            DEFAULT_HEADERS = Collections.unmodifiableMap(temp);
        }

        public Map<String, List<HeaderValueFactory>> headers;
        public boolean userAgentEnabled;
        public boolean defaultHeadersEnabled;

        public LazyHeadersBuilder() {
            this.userAgentEnabled = true;
            // Shares the unmodifiable default map, so a builder's headers cannot be added to in
            // place.
            this.headers = DEFAULT_HEADERS;
            this.defaultHeadersEnabled = true;
        }

        public LazyHeaders build() {
            this.userAgentEnabled = true;
            return new LazyHeaders(this.headers);
        }

        // Replaces control and non-ASCII characters of the system user agent with '?'
        @VisibleForTesting
        public static String getDefaultUserAgent() {
            String defaultUserAgent = System.getProperty("http.agent");
            if (TextUtils.isEmpty(defaultUserAgent)) {
                return defaultUserAgent;
            } else {
                int length = defaultUserAgent.length();
                StringBuilder sb = new StringBuilder(defaultUserAgent.length());

                for(int i = 0; i < length; ++i) {
                    char c = defaultUserAgent.charAt(i);
                    if ((c > 31 || c == '\t') && c < 127) {
                        sb.append(c);
                    } else {
                        sb.append('?');
                    }
                }

                return sb.toString();
            }
        }
    }
}
