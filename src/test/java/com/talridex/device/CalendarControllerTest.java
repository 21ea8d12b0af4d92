/*
 * Drives CalendarController against the shadow content resolver. The test checks the values that
 * appendItem, updateItem and deleteItem write to the event and reminder URIs. It also feeds canned
 * cursors back so it can check how getItemsBetween turns rows into CalendarItem fields. The steps
 * form one sequence because later ones rely on the event id "1" and the reminder row id set up by
 * earlier ones.
 */
package com.talridex.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.net.Uri;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;

/** The engine keeps its appointments in the device's calendar; the calendar provider answers. */
@RunWith(RobolectricTestRunner.class)
public class CalendarControllerTest {

    /**
     * Splits the names on commas, so they must not hold spaces; the row values line up with the
     * names by position.
     */
    private static RoboCursor rows(String columns, Object... row) {
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(columns.split(",")));
        cursor.setResults(new Object[][] {row});
        return cursor;
    }

    @Test
    public void appointmentsAreWrittenAndReadWithTheirReminderAndRecurrence() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        ShadowContentResolver provider = shadowOf(activity.getContentResolver());
        CalendarController calendar = CalendarController.getInstance();
        // The month is passed as 5 for May, so it counts from one.
        long start = calendar.xfTimetoMsTime(2024, 5, 20, 9, 30, 0, 0); // the third Monday of May
        // One hour, 3600000 ms, is written to the provider as the duration P3600S.
        long end = start + 3600000;
        // Returns the new event id as a string. Recurrence 2 is written as a weekly rule whose
        // BYDAY is the weekday of the start, MO.
        assertEquals("1", calendar.appendItem(1, "weekly meeting", start, end, "Meeting", 15, 2));
        ContentValues event = provider.getInsertStatements().get(0).getContentValues();
        assertEquals(Arrays.asList("Meeting", start, "FREQ=WEEKLY;WKST=SU;BYDAY=MO", "P3600S"), Arrays.asList(
                event.getAsString("title"), event.getAsLong("dtstart"), event.getAsString("rrule"), event.getAsString("duration")));
        // The second insert is the reminder, tied to the event by event_id 1 and set to 15
        // minutes.
        ContentValues reminder = provider.getInsertStatements().get(1).getContentValues();
        assertEquals("content://calendar/reminders 1 15", provider.getInsertStatements().get(1).getUri() + " "
                + reminder.getAsInteger("event_id") + " " + reminder.getAsInteger("minutes"));

        // The events cursor mirrors what was written, with hasAlarm set to 1.
        RoboCursor events = rows("dtstart,dtend,hasAlarm,title,description,rrule,_id",
                start, end, 1, "Meeting", "weekly meeting", "FREQ=WEEKLY;WKST=SU;BYDAY=MO", 1);
        provider.setCursor(Uri.parse("content://calendar/events"), events);
        provider.setCursor(Uri.parse("content://calendar/reminders"), rows("_id,event_id,minutes", 2, 1, 15));
        CalendarItem item = calendar.getItemsBetween(start, end)[0];
        // The range reaches the provider as the start and end, both as decimal strings.
        assertArrayEquals(new String[] {String.valueOf(start), String.valueOf(end)}, events.selectionArgs);
        // The alarm time is derived from the reminders cursor as start minus 15 minutes, which is
        // start - 900000 ms. The weekly rrule reads back as recurrence 2.
        assertEquals(Arrays.asList("1", 1, start - 15 * 60000, end, "Meeting", "weekly meeting", 2), Arrays.asList(item.getId(),
                item.getAlarmed(), item.getAlarmTime(), item.getEndTime(), item.getName(), item.getDescription(), item.getRecurrence()));

        // Returns 0 on success. Recurrence 5 gives a monthly rule by the nth weekday: 20 May is
        // the third Monday, hence BYDAY=3MO.
        assertEquals(0, calendar.updateItem("1", 1, "monthly", start, end, "Meeting", 30, 5));
        assertEquals("FREQ=MONTHLY;WKST=SU;BYDAY=3MO", provider.getUpdateStatements().get(0).getContentValues().getAsString("rrule"));
        provider.setCursor(Uri.parse("content://calendar/events"), rows("dtstart,dtend,hasAlarm,title,description,rrule,_id",
                start, end, 1, "Meeting", "monthly", "FREQ=MONTHLY;WKST=SU;BYDAY=3MO", 1));
        assertEquals(5, calendar.getItemsBetween(start, end)[0].getRecurrence()); // reads back as written
        // The reminder update goes to the reminder row's own id, 2 from the reminders cursor, not
        // to event id 1.
        assertEquals("content://calendar/reminders/2 30", provider.getUpdateStatements().get(1).getUri() + " "
                + provider.getUpdateStatements().get(1).getContentValues().getAsInteger("minutes"));
        // An id that is not numeric makes the update return -1.
        assertEquals(-1, calendar.updateItem("first", 0, "", start, end, "", 0, 0));
        assertEquals(0, calendar.deleteItem("1"));
        // The delete targets the events URI with the event id appended.
        assertEquals("content://calendar/events/1", provider.getDeletedUris().get(0).toString());
    }
}
