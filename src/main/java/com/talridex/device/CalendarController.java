package com.talridex.device;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.talridex.activity.LaunchActivity;
import com.talridex.base.BaseConstant;

import java.util.Calendar;
import java.util.Date;

public class CalendarController implements BaseConstant {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static CalendarController instance = null;

    private ContentResolver resolver;

    /**
     * Week-of-month of the last time passed to xfTimetoMsTime, or 1 before any call; -1 stands for
     * the last week. Only the XF_ALARM_MONTHLY_ON_DAY rule uses it.
     */
    private int weekInMonth;

    private static final String EVENT_COLUMN_ID = "_id";

    private static final String EVENT_COLUMN_CALENDARID = "calendar_id";

    private static final String EVENT_COLUMN_TITLE = "title";

    private static final String EVENT_COLUMN_DESCRIPTION = "description";

    private static final String EVENT_COLUMN_DTSTART = "dtstart";

    private static final String EVENT_COLUMN_DTEND = "dtend";

    private static final String EVENT_COLUMN_DURATION = "duration";

    private static final String EVENT_COLUMN_RRULE = "rrule";

    private static final String EVENT_COLUMN_LASTDATE = "lastDate";

    private static final String EVENT_COLUMN_ALARMED = "hasAlarm";

    /**
     * Indexed by Date.getDay(), where 0 is Sunday and 6 is Saturday.
     */
    private static final String[] WEEKDAY_VALUES = { "SU", "MO", "TU", "WE", "TH", "FR", "SA" };

    private static final Uri EVENTS_URI = Uri
            .parse("content://calendar/events");

    /**
     * Frequency words searched for as substrings by rruleToRecurrence.
     */
    private static final String EVENT_ALARM_DAILY = "DAILY";

    private static final String EVENT_ALARM_WEEKLY = "WEEKLY";

    private static final String EVENT_ALARM_MONTHLY = "MONTHLY";

    private static final String EVENT_ALARM_YEARLY = "YEARLY";

    private static final Uri REMINDER_URI = Uri
            .parse("content://calendar/reminders");

    private static final String REMINDER_COLUMN_ID = "_id";

    private static final String REMINDER_COLUMN_EVENTID = "event_id";

    private static final String REMINDER_COLUMN_MINUTES = "minutes";

    /**
     * Recurrence codes exchanged with callers; recurrenceToRrule and rruleToRecurrence map them to
     * and from RRULE strings.
     */
    private static final int XF_ALARM_ONE_TIME = 0;

    private static final int XF_ALARM_DAYLY = 1;

    private static final int XF_ALARM_WEEKLY = 2;

    private static final int XF_ALARM_MONTHLY = 3;

    private static final int XF_ALARM_YEARLY = 4;

    private static final int XF_ALARM_MONTHLY_ON_DAY = 5;

    /**
     * Requires LaunchActivity.getInstance() to return a live activity, since the resolver comes
     * from it.
     */
    private CalendarController() {
        Activity activity = LaunchActivity.getInstance();
        resolver = activity.getContentResolver(); 
        weekInMonth = 1;
    }

    public static CalendarController getInstance() {
        if (instance == null) {
            instance = new CalendarController();
        }
        return instance;
    }

    /**
     * 将Xface Time系列的参数转换为毫秒时间
     * @param year 年
     * @param month 月
     * @param day 天
     * @param hour 小时
     * @param minutes 分钟
     * @param second 秒
     * @param millisecond 毫秒
     * @return 返回对应的毫秒时间
     */
    public long xfTimetoMsTime(int year, int month, int day, int hour, int minutes, int second, int millisecond) {
        // The Calendar starts at the current time in the default time zone and every field is then
        // overwritten. The month argument is 1-based and is converted to Calendar's 0-based month,
        // so month 3 means March.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, millisecond);
        // DAY_OF_WEEK_IN_MONTH counts which occurrence of its weekday the date is: days 1-7 give 1
        // and days 29-31 give 5. For example, the 30th gives 5, which is stored as -1.
        weekInMonth = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH);
        if (weekInMonth == 5) {
            // express last days in a month
            weekInMonth = -1;
        }

        Date beginDate = calendar.getTime();
        return beginDate.getTime();
    }

    /**
     * 将Xface中的复制模式转换为第三方规定的Rrule
     *
     * @param startTime 开始时间
     * @param recurrence 周期模式
     * @return 返回对应Rrule的String
     */
    private String recurrenceToRrule(long startTime, int recurrence) {
        // Returns null for one-time and unknown codes, so the stored rrule is null. Take a
        // Wednesday the 15th with weekInMonth 3: weekly gives "FREQ=WEEKLY;WKST=SU;BYDAY=WE",
        // monthly gives "...BYMONTHDAY=15" and monthly-on-day gives "...BYDAY=3WE".
        String rrule = null;
        Date date = new Date(startTime);
        // getDay and getDate use the default time zone, matching the Calendar used in
        // xfTimetoMsTime.
        int dayInWeek = date.getDay();
        int dayOfMonth = date.getDate();
        switch (recurrence) {
        case XF_ALARM_ONE_TIME:
            break;
        case XF_ALARM_DAYLY:
            rrule = "FREQ=DAILY;WKST=SU";
            break;
        case XF_ALARM_WEEKLY:
            rrule = "FREQ=WEEKLY;WKST=SU;BYDAY=" + WEEKDAY_VALUES[dayInWeek];
            break;
        case XF_ALARM_MONTHLY_ON_DAY:
            // weekInMonth is whatever the last xfTimetoMsTime call left, not something derived
            // from startTime here. For a date in its last week the rule becomes, for example,
            // BYDAY=-1FR.
            rrule = "FREQ=MONTHLY;WKST=SU;BYDAY=" + weekInMonth + WEEKDAY_VALUES[dayInWeek];
            break;
        case XF_ALARM_MONTHLY:
            rrule = "FREQ=MONTHLY;WKST=SU;BYMONTHDAY=" + dayOfMonth;
            break;
        case XF_ALARM_YEARLY:
            rrule = "FREQ=YEARLY;WKST=SU";
            break;
        default:
            break;
        }
        return rrule;
    }

    /**
     * 将第三方的Rrule转换为xface中用于表示周期的数值
     *
     * @param rrule
     * @return 返回xface中相对应的周期数值
     */
    private int rruleToRecurrence(String rrule) {
        // Checks run in order on substrings, so the first frequency word found wins, and a null
        // rule or one naming none of them maps to one-time. Example:
        // "FREQ=MONTHLY;WKST=SU;BYDAY=3WE" contains MONTHLY and BYDAY, giving
        // XF_ALARM_MONTHLY_ON_DAY.
        int recurrence = XF_ALARM_ONE_TIME;
        if (rrule == null) {
            return recurrence;
        } else if(rrule.contains(EVENT_ALARM_DAILY)) {
            recurrence = XF_ALARM_DAYLY;
        } else if (rrule.contains(EVENT_ALARM_WEEKLY)) {
            recurrence = XF_ALARM_WEEKLY;
        } else if (rrule.contains(EVENT_ALARM_MONTHLY)) {
            recurrence = rrule.contains("BYDAY") ? XF_ALARM_MONTHLY_ON_DAY : XF_ALARM_MONTHLY;
        } else if (rrule.contains(EVENT_ALARM_YEARLY)) {
            recurrence = XF_ALARM_YEARLY;
        }
        return recurrence;
    }

    /**
     * 获得该日程提前提醒的分钟数
     *
     * @param eventID
     * @return 返回提醒时间(分钟为单位)
     */
    private int getRemindMinuteForEvent(int eventID) {
        int result = 0;
        String[] reminderColumnNames = { REMINDER_COLUMN_EVENTID,
                REMINDER_COLUMN_MINUTES };
        // Only the first reminder row with non-null minutes is read; an event without one, or a
        // null cursor, gives 0 minutes.
        String selection = REMINDER_COLUMN_EVENTID + "=" + eventID + " and "
                + REMINDER_COLUMN_MINUTES + " is not null";
        Cursor cursor = resolver.query(REMINDER_URI, reminderColumnNames,
                selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor
                        .getColumnIndexOrThrow(REMINDER_COLUMN_MINUTES);
                result = cursor.getInt(columnIndex);

            }
            cursor.close();
        }
        return result;
    }

    /**
     * 更新该日程提前提醒的时间
     *
     * @param eventID
     * @param minute
     */
    private void updateRemindMinuteForEvent(int eventID, int minute) {
        String[] reminderColumnNames = { REMINDER_COLUMN_EVENTID,
                REMINDER_COLUMN_ID };
        // If a reminder row exists for the event, the first one found gets the new minutes through
        // its _id; otherwise a new row is inserted. The cursor is closed on both paths.
        String selection = REMINDER_COLUMN_EVENTID + "=" + eventID;
        Cursor cursor = resolver.query(REMINDER_URI, reminderColumnNames,
                selection, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor
                    .getColumnIndexOrThrow(REMINDER_COLUMN_ID);
            int reminderID = cursor.getInt(columnIndex);
            cursor.close();
            Uri reminderUri = Uri.withAppendedPath(REMINDER_URI,
                    Integer.toString(reminderID));
            ContentValues reminderCV = new ContentValues();
            reminderCV.put(REMINDER_COLUMN_MINUTES, minute);
            resolver.update(reminderUri, reminderCV, null, null);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            ContentValues reminderCV = new ContentValues();
            reminderCV.put(REMINDER_COLUMN_EVENTID, eventID);
            reminderCV.put(REMINDER_COLUMN_MINUTES, minute);
            resolver.insert(REMINDER_URI, reminderCV);
        }
    }

    /**
     * 取得指定时间段所有的日程
     *
     * @param start 起始时间
     * @param end 结束时间
     */
    public CalendarItem[] getItemsBetween(long start, long end) {
        CalendarItem[] calendarItems = null;
        String[] eventColumnNames = { EVENT_COLUMN_DTSTART, EVENT_COLUMN_DTEND,
                EVENT_COLUMN_ALARMED, EVENT_COLUMN_TITLE,
                EVENT_COLUMN_DESCRIPTION, EVENT_COLUMN_RRULE, EVENT_COLUMN_ID };
        String eventTimeLimit[] = { String.valueOf(start),
                String.valueOf(end) };
        // Only events in selected calendars that lie entirely inside [start, end] match, so an
        // event starting before start or ending after end is left out. The two bounds are passed
        // as selection arguments.
        String eventSelection = "selected=1" + " and " + EVENT_COLUMN_DTSTART
                + ">=?" + " and " + EVENT_COLUMN_DTEND + "<=?";
        /* 根据条件对日程进行查询 */
        Cursor eventCursor = resolver.query(EVENTS_URI, eventColumnNames,
                eventSelection, eventTimeLimit, null);
        if (eventCursor == null) {
            return null;
        } else {
            int count = eventCursor.getCount();
            // No rows returns null rather than an empty array, just like a null cursor, so callers
            // must check for null.
            if (!eventCursor.moveToFirst() || count == 0) {
                /* 释放Cursor */
                eventCursor.close();
                return null;
            }
            calendarItems = new CalendarItem[count];

            int index = 0;
            do {
                /* 获取日程开始时间 */
                int columnIndex = eventCursor
                        .getColumnIndexOrThrow(EVENT_COLUMN_DTSTART);
                // Only dtstart uses getColumnIndexOrThrow; the other columns are in the same
                // projection, so their indexes exist.
                long startTime = eventCursor.getLong(columnIndex);
                /* 获取日程结束时间 */
                columnIndex = eventCursor.getColumnIndex(EVENT_COLUMN_DTEND);
                long endTime = eventCursor.getLong(columnIndex);
                /* 获取日程是否立即提醒 */
                columnIndex = eventCursor.getColumnIndex(EVENT_COLUMN_ALARMED);
                int alarmed = eventCursor.getInt(columnIndex);
                /* 获取日程名称 */
                columnIndex = eventCursor.getColumnIndex(EVENT_COLUMN_TITLE);
                String name = eventCursor.getString(columnIndex);
                /* 获取日程详细描述 */
                columnIndex = eventCursor
                        .getColumnIndex(EVENT_COLUMN_DESCRIPTION);
                String description = eventCursor.getString(columnIndex);
                /* 获取日程周期参数 */
                columnIndex = eventCursor.getColumnIndex(EVENT_COLUMN_RRULE);
                String rrule = eventCursor.getString(columnIndex);
                /* 获得日程ID */
                columnIndex = eventCursor.getColumnIndex(EVENT_COLUMN_ID);
                // The id serves both as the item's id string and as the key for the reminder
                // lookup. The alert time is dtstart minus the reminder minutes: a 10:00 start with
                // a 15-minute reminder gives 15*60*1000 = 900000 ms earlier, which is 9:45. One
                // reminder query runs per event row.
                int eventID = eventCursor.getInt(columnIndex);

                /* 创建CalendarItem对象 */
                CalendarItem calendarItem = new CalendarItem(
                        String.valueOf(eventID),
                        alarmed,
                        startTime - getRemindMinuteForEvent(eventID) * 60 * 1000,
                        startTime, endTime, name, description,
                        rruleToRecurrence(rrule));
                calendarItems[index++] = calendarItem;
            } while (eventCursor.moveToNext());
        }
        /* 释放Cursor */
        eventCursor.close();

        return calendarItems;
    }

    /**
     * 更新日程
     *
     * @param id Item ID
     * @param alarmed 是否立即提醒
     * @param description 详细描述
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param name Item名称
     * @param remindMinutes 提前事件提醒
     * @param recurrence 日程周期
     * @return 更新是否成功
     */
    public int updateItem(String id, int alarmed, String description,
            long startTime, long endTime, String name, int remindMinutes, int recurrence) {
        int updated = -1;

        ContentValues eventCV = createContentValues(alarmed, description,
                startTime, endTime, name, recurrence);

        String[] requiredColumn = { EVENT_COLUMN_ID };
        // id须为数字，否则直接返回失败
        try {
            // The id must parse as an int before it is put into the selection text; any other
            // string returns -1 without a query.
            Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return updated;
        }
        String selection = "selected=1" + " and events._id=" + id;
        Cursor eventCursor = resolver.query(EVENTS_URI, requiredColumn,
                selection, null, null);
        // The event must exist in a selected calendar; otherwise nothing is written and -1 is
        // returned.
        if (eventCursor != null && eventCursor.getCount() != 0) {
            /* 释放Cursor */
            eventCursor.close();

            Uri eventURI = Uri.withAppendedPath(EVENTS_URI, id);
            updated = resolver.update(eventURI, eventCV, null, null);
            // The reminder is written whenever alarmed is 1, even if the event update changed no
            // rows. Setting alarmed to anything else leaves any existing reminder row in place.
            if (alarmed == 1) {
                updateRemindMinuteForEvent(Integer.valueOf(id), remindMinutes);
            }
            // A positive row count becomes 0 for success, and zero rows becomes -1.
            if (updated > 0) {
                updated = 0;
            } else {
                updated = -1;
            }
        } else {
            if (eventCursor != null) {
                eventCursor.close();
            }
            updated = -1;
        }
        return updated;
    }

    /**
     * 根据参数创建ContentValues对象
     *
     * @param alarmed 是否立即提醒
     * @param description 详细描述
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param name Item名称
     * @param recurrence 日程周期
     * @return ContentValues对象
     */
    private ContentValues createContentValues(int alarmed,
                                             String description,
                                             long startTime,
                                             long endTime,
                                             String name,
                                             int recurrence) {

        // A one-time recurrence puts a null rrule.
        String rrule = recurrenceToRrule(startTime, recurrence);
        ContentValues eventCV = new ContentValues();
        eventCV.put(EVENT_COLUMN_TITLE, name);
        eventCV.put(EVENT_COLUMN_DESCRIPTION, description);
        eventCV.put(EVENT_COLUMN_DTSTART, startTime);
        eventCV.put(EVENT_COLUMN_DTEND, endTime);
        eventCV.put(EVENT_COLUMN_ALARMED, alarmed);
        eventCV.put(EVENT_COLUMN_RRULE, rrule);
        // Duration is stored as whole seconds in the "P<n>S" form: a one-hour event gives
        // 3600000/1000 = 3600, stored as "P3600S". The end time also goes into lastDate.
        long duration = (endTime - startTime) / 1000;
        eventCV.put(EVENT_COLUMN_DURATION, "P" + duration + "S");
        eventCV.put(EVENT_COLUMN_LASTDATE, endTime);

        return eventCV;
    }

    /**
     * 添加日程
     *
     * @param alarmed 是否立即提醒
     * @param description 详细描述
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param name Item名称
     * @param remindMinutes 提前事件提醒
     * @param recurrence 日程周期
     * @return Item ID，null表示失败
     */
    public String appendItem(int alarmed, String description, long startTime,
            long endTime, String name, int remindMinutes, int recurrence) {

        ContentValues eventCV = createContentValues(alarmed, description,
                startTime, endTime, name, recurrence);
        // New events always go into calendar id 1.
        eventCV.put(EVENT_COLUMN_CALENDARID, 1);

        Uri uri = null;
        // Any exception from the provider, or a null URI, makes the method return null.
        try {
            uri = resolver.insert(EVENTS_URI, eventCV);
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
        if (uri == null) {
            return null;
        }
        // The new event id is the last segment of the returned URI, so ".../events/42" gives "42";
        // an id of -1 also counts as failure.
        String itemID = uri.getLastPathSegment();
        int id = Integer.parseInt(itemID);
        if (id == -1) {
            itemID = null;
        } else if (alarmed == 1) {
            // insert reminder for the new event
            eventCV.clear();
            // The same ContentValues is cleared and reused for the reminder row, which is inserted
            // only when alarmed is 1; its insert result is not checked.
            eventCV.put(REMINDER_COLUMN_EVENTID, id);
            eventCV.put(REMINDER_COLUMN_MINUTES, remindMinutes);
            resolver.insert(REMINDER_URI, eventCV);
        }

        return itemID;
    }

    /**
     * 删除日程
     *
     * @param id
     * @return 删除是否成功
     */
    public int deleteItem(String id) {
        // The id is appended to the events URI as given. The method returns 0 when at least one
        // row was deleted and -1 when none was.
        Uri eventURI = Uri.withAppendedPath(EVENTS_URI, id);
        int deleted = resolver.delete(eventURI, null, null);
        if (deleted == 0) {
            return -1;
        } else {
            return 0;
        }
    }
}
