/*
 * Holds one calendar entry whose fields are set once in the constructor and only read through
 * getters. Times are in milliseconds, the alarmed flag is an int, and recurrence uses the codes
 * listed on its field.
 */
package com.talridex.device;

/**
 * 一条日程, 由CalendarController.getItemsBetween创建, 引擎读取.
 */
public class CalendarItem {
    private String id;
    /** 是否提醒 */
    private int alarmed;
    /** 提醒时间(毫秒) */
    private long alarmTime;
    /** 开始时间(毫秒) */
    private long startTime;
    /** 结束时间(毫秒) */
    private long endTime;
    private String name;
    private String description;
    /** 周期: 0一次, 1每天, 2每周, 3每月, 4每年, 5每月的第几个星期几 */
    private int recurrence;

    /**
     * Arguments are stored as given without checks, so endTime may precede startTime and alarmed
     * may hold any int.
     */
    public CalendarItem(String id, int alarmed, long alarmTime, long startTime, long endTime,
            String name, String description, int recurrence) {
        this.id = id;
        this.alarmed = alarmed;
        this.alarmTime = alarmTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.name = name;
        this.description = description;
        this.recurrence = recurrence;
    }

    public String getId() {
        return id;
    }

    public int getAlarmed() {
        return alarmed;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getRecurrence() {
        return recurrence;
    }
}
