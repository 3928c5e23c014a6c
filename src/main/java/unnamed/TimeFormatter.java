/*
 * Static helpers that turn epoch milliseconds into display text: a day or a day with year, a
 * spelled-out duration, a message timestamp, a clock time, a count of calendar days between two
 * times, and "time ago" text. The language comes from the "pref_lang" preference, with "tg" mapped
 * to "ru". dayFormat and yearFormat are built on first use and kept, so later changes to the
 * preference do not affect them; the other formats are built per call.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import valdemex.tamos.R;
import valdemex.tamos.app.AppController;

public class TimeFormatter {
    public static SimpleDateFormat dayFormat;
    public static SimpleDateFormat yearFormat;
    public static Time sharedTime;

    public static String formatDate(long value) {
        if (dayFormat == null) {
            // The day format falls back to the device language, while the year format and
            // formatMessageTime fall back to "ru".
            String locale = AppController.getApp().getStringPref("pref_lang", Locale.getDefault().getLanguage());
            if (locale.equals("tg")) {
                locale = "ru";
            }
            dayFormat = new SimpleDateFormat("d MMMM", new Locale(locale));
        }
        try {
            Calendar rightNow = Calendar.getInstance();
            rightNow.setTimeInMillis(value);
            long systemCurrentTimeMillis = System.currentTimeMillis();
            // 31536000000 ms is 365 days; a time within that distance in either direction prints
            // as "d MMMM", such as "5 March", and anything farther away also gets the year.
            if (Math.abs(systemCurrentTimeMillis - value) < 31536000000l) {
                return dayFormat.format(value);
            } else {
                if (yearFormat == null) {
                    String locale = AppController.getApp().getStringPref("pref_lang", "ru");
                    if (locale.equals("tg")) {
                        locale = "ru";
                    }
                    yearFormat = new SimpleDateFormat("d MMMM yyyy", new Locale(locale));
                }
                return yearFormat.format(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when formatting threw, so callers get an empty string rather than an
        // exception.
        return "";
    }

    public static String formatDuration(Context context, long time) {
        // Milliseconds are truncated to whole seconds and then split: 3725000 ms gives 3725 s,
        // which is 1 hour, then 2 minutes, then 5 seconds.
        int seconds = (int) (time / 1000);
        int hours = 0;
        int minutes = 0;
        if (seconds >= 3600) {
            hours = seconds / 3600;
            seconds -= hours * 3600;
        }
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds -= minutes * 60;
        }

        Resources resources = context.getResources();
        StringBuilder builder = new StringBuilder();

        try {
            // Zero parts are left out and spaces go only between parts that are present, so 3725 s
            // prints three plural phrases while anything under 1000 ms gives an empty string.
            if (hours > 0) {
                builder.append(resources.getQuantityString(R.plurals.duration_hours, hours, hours));
            }

            if (minutes > 0) {
                if (hours > 0) {
                    builder.append(' ');
                }
                builder.append(resources.getQuantityString(R.plurals.duration_minutes, minutes, minutes));
            }

            if (seconds > 0) {
                if (hours > 0 || minutes > 0) {
                    builder.append(' ');
                }
                builder.append(resources.getQuantityString(R.plurals.duration_seconds, seconds, seconds));
            }

            return builder.toString();
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public static String formatMessageTime(long date) {
        String locale = AppController.getApp().getStringPref("pref_lang", "ru");
        if (locale.equals("tg")) {
            locale = "ru";
        }
        Locale loc = new Locale(locale);
        Calendar date_target = Calendar.getInstance();
        date_target.setTimeInMillis(date);
        Calendar date_compare = Calendar.getInstance();
        date_compare.setTimeInMillis(System.currentTimeMillis());
        SimpleDateFormat dateFormat;
        // A different year gives month and year; the same day of the same year gives the hour and
        // minute; any other day this year gives month and day.
        if (date_target.get(Calendar.YEAR) != date_compare.get(Calendar.YEAR)) {
            dateFormat = new SimpleDateFormat("MMM yyyy", loc);
        } else {
            if (date_target.get(Calendar.DAY_OF_YEAR) == date_compare.get(Calendar.DAY_OF_YEAR)) {
                dateFormat = new SimpleDateFormat("H:mm", loc);
            } else {
                dateFormat = new SimpleDateFormat("MMM d", loc);
            }
        }
        return dateFormat.format(date);
    }

    public static Context getAppContext() {
        return AppController.getApp().getApplicationContext();
    }

    public static CharSequence formatClock(long timestamp) {
        final SimpleDateFormat sdf;
        // Follows the device's 24-hour setting; the 12-hour pattern "h:mm" carries no am/pm
        // marker.
        if (android.text.format.DateFormat.is24HourFormat(getAppContext())) {
            sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("h:mm", Locale.getDefault());
        }
        String time = sdf.format(new Date(timestamp));
        return time;
    }

    /**
     * Synchronized because all callers share one Time object, which is set to each timestamp so
     * the day number uses that moment's own UTC offset; the result is the absolute difference in
     * calendar days.
     */
    public synchronized static long daysBetween(long time1, long time2) {
        if (sharedTime == null)
            sharedTime = new Time();

        sharedTime.set(time1);
        int startDay = Time.getJulianDay(time1, sharedTime.gmtoff);

        sharedTime.set(time2);
        int endDay = Time.getJulianDay(time2, sharedTime.gmtoff);

        return Math.abs(endDay - startDay);
    }

    public static CharSequence getRelativeTime(long timestamp) {
        long now = System.currentTimeMillis();
        // Any timestamp less than a minute old counts as "just now", and so does any time in the
        // future, since the difference is then negative.
        if (now - timestamp < DateUtils.MINUTE_IN_MILLIS) {
            return getAppContext().getResources().getText(R.string.posted_just_now);
        }
        CharSequence output;
        try {
            output = DateUtils.getRelativeTimeSpanString(timestamp, now, DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
        } catch (NullPointerException npe) {
            // Used when the platform call throws a NullPointerException; the computed text is
            // returned in either case.
            output = formatTimeAgo(timestamp);
        }
        return output.toString();
    }
    public static CharSequence formatTimeAgo (long timestamp){
        long now = System.currentTimeMillis();
        // Absolute distance, so past and future times are treated alike.
        long duration = Math.abs(now - timestamp);
        Context context = getAppContext();
        String text;
        if (duration < DateUtils.HOUR_IN_MILLIS) { // X minutes ago
            long minutes = duration / DateUtils.MINUTE_IN_MILLIS;
            text = String.format(context.getResources().getQuantityString(R.plurals.num_minutes_ago, (int) minutes), minutes);
        } else if (duration < DateUtils.DAY_IN_MILLIS) { // X hours ago
            long hours = duration / DateUtils.HOUR_IN_MILLIS;
            text = String.format(context.getResources().getQuantityString(R.plurals.num_hours_ago, (int) hours), hours);
        } else if (duration < DateUtils.WEEK_IN_MILLIS) { // X days ago
            // Days are counted as calendar days rather than elapsed 24-hour periods: from 22:00
            // Monday to 04:00 Wednesday is 30 hours but gives 2 days.
            long days = daysBetween(timestamp, now);
            text = String.format(context.getResources().getQuantityString(R.plurals.num_days_ago, (int) days), days);
        } else {
            // a week or more away, show the date
            text = DateUtils.formatDateRange(context, timestamp, timestamp, DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_ABBREV_RELATIVE);
        }
        return text;
    }
}
