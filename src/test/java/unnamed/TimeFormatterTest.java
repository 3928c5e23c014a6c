package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import valdemex.tamos.app.AppController;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test public void callLogDurationNamesOnlyTheNonZeroParts() {
        // 1 h 2 min 5 s, as a row of the call log shows it
        assertEquals("1 hour 2 minutes 5 seconds", TimeFormatter.formatDuration(context, 3725000));
        assertEquals("2 hours 1 second", TimeFormatter.formatDuration(context, 7201999));
        assertEquals("1 minute", TimeFormatter.formatDuration(context, 60000));
        // under a second there is nothing to show
        assertEquals("", TimeFormatter.formatDuration(context, 999));
    }

    @Test public void callLogTimeIsAClockTodayADayThisYearElseMonthAndYear() {
        AppController.getApp().setStringPref("pref_lang", "en");
        Calendar call = Calendar.getInstance();
        call.set(Calendar.HOUR_OF_DAY, 0);
        call.set(Calendar.MINUTE, 5);
        assertEquals("0:05", TimeFormatter.formatMessageTime(call.getTimeInMillis()));
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_YEAR, day.get(Calendar.DAY_OF_YEAR) == 1 ? 2 : 1);
        assertEquals(day.get(Calendar.DAY_OF_YEAR) == 1 ? "Jan 1" : "Jan 2", TimeFormatter.formatMessageTime(day.getTimeInMillis()));
        call.set(2020, Calendar.MARCH, 7);
        assertEquals("Mar 2020", TimeFormatter.formatMessageTime(call.getTimeInMillis()));
    }
}
