/*
 * Keeps a list of recently used emojis in memory and stores it in shared preferences as one
 * string. addRecent records each use with the current time. getRecent loads the stored string when
 * the in-memory list is empty and returns emojis newest first. saveRecent writes the list back,
 * and anything added but not saved exists only in this instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import valdemex.tamos.widgets.emoji.Emoji;

public final class RecentEmojiManagerImpl implements RecentEmojiManager {
    @NonNull public final Context context;
    @NonNull public RecentEntryList recentEmojis = new RecentEntryList(0);
    public RecentEmojiManagerImpl(@NonNull Context context) {
        // Keeps the application context so that the manager does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void saveRecent() {
        // An empty list writes nothing, so any earlier stored value stays.
        if (recentEmojis.size() > 0) {
            StringBuilder saved = new StringBuilder(recentEmojis.size() * 5);
            for (int ii = 0; ii < recentEmojis.size(); ii++) {
                RecentEntry entry = recentEmojis.get(ii);
                // Each entry is written as unicode;timestamp and entries are joined by ~; for
                // example, two entries give A;100~B;200 once the trailing ~ is cut below. The
                // capacity size*5 is only an initial guess.
                saved.append(entry.emoji.getUnicode()).append(";").append(entry.timestamp).append("~");
            }
            saved.setLength(saved.length() - 1);
            getPrefs().edit()
                    .putString("recent-emojis", saved.toString())
                    .apply();
        }
    }

    @Override
    public void addRecent(@NonNull Emoji emoji) {
        recentEmojis.add(emoji);
    }

    @NonNull
    @Override
    public Collection<Emoji> getRecent() {
        // Reads preferences only while the in-memory list is empty, so once entries exist the
        // stored string is not read again.
        if (recentEmojis.size() == 0) {
            String serialized = getPrefs().getString("recent-emojis", "");
            if (serialized.length() > 0) {
                StringTokenizer tokenizer = new StringTokenizer(serialized, "~");
                recentEmojis = new RecentEntryList(tokenizer.countTokens());
                while (tokenizer.hasMoreTokens()) {
                    String nextToken = tokenizer.nextToken();
                    String[] pairs = nextToken.split(";");
                    // Skips tokens that do not split into exactly two parts, and skips strings
                    // that findEmoji does not find or matches only as a prefix, since the matched
                    // length must equal the stored length. A timestamp that is not a number makes
                    // parseLong throw out of this method.
                    if (pairs.length == 2) {
                        Emoji emoji = EmojiRepository.getInstance().findEmoji(pairs[0]);
                        if (emoji != null && emoji.getLength() == pairs[0].length()) {
                            long timestamp = Long.parseLong(pairs[1]);
                            recentEmojis.insert(emoji, timestamp);
                        }
                    }
                }
            } else {
                recentEmojis = new RecentEntryList(0);
            }
        }
        return recentEmojis.sortedEmojis();
    }

    public final SharedPreferences getPrefs() {
        return context.getSharedPreferences("emoji-recent-manager", 0);
    }

    public static class RecentEntry {
        public final Emoji emoji;
        public final long timestamp;

        public RecentEntry(Emoji emoji, long timestamp) {
            this.emoji = emoji;
            this.timestamp = timestamp;
        }
    }

    public static class RecentEntryList {
        private static final int MAX_RECENT_EMOJI_COUNT = 40;

        /**
         * Puts larger timestamps first; for example, 900 comes before 100.
         */
        public static final Comparator<RecentEntry> recencyOrder = new Comparator<RecentEntry>() {
            @Override
            public int compare(RecentEntry o1, RecentEntry o2) {
                return Long.valueOf(o2.timestamp).compareTo(o1.timestamp);
            }
        };
        @NonNull public final List<RecentEntry> entries;
        public RecentEntryList(int i) {
            entries = new ArrayList<>(i);
        }

        public void add(Emoji emoji) {
            insert(emoji, System.currentTimeMillis());
        }

        /**
         * Removes every entry with the same getBase() as the new emoji and puts the new one at
         * index 0; once there are more than 40 entries, it drops the one at index 40, the last in
         * list order.
         */
        public void insert(Emoji emoji, long timestamp) {
            Iterator<RecentEntry> iterator = entries.iterator();
            Emoji base = emoji.getBase();
            while (iterator.hasNext()) {
                if (iterator.next().emoji.getBase().equals(base)) {
                    iterator.remove();
                }
            }
            entries.add(0, new RecentEntry(emoji, timestamp));
            if (entries.size() > MAX_RECENT_EMOJI_COUNT) {
                entries.remove(MAX_RECENT_EMOJI_COUNT);
            }
        }

        public RecentEntry get(int ii) {
            return entries.get(ii);
        }

        public Collection<Emoji> sortedEmojis() {
            // Sorts the entries list itself in place, not a copy, before collecting the emojis.
            Collections.sort(entries, recencyOrder);
            Collection<Emoji> emojis = new ArrayList<>(entries.size());
            for (RecentEntry entry : entries) {
                emojis.add(entry.emoji);
            }
            return emojis;
        }

        public int size() {
            return entries.size();
        }
    }
}
