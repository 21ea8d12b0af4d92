/*
 * Holds one call log entry, filled through setters and read through getters, with no checks on any
 * value.
 */
package com.talridex.phone;

/**
 * 一条通话记录, 由CallRecord.getRecord填写, 引擎读取.
 */
public class CallRecordItem {
    /** 通话时长(秒) */
    private long duringTime;
    private int id;
    private int recordType;
    private String number;
    /** 开始时间(毫秒) */
    private long startTime;

    /**
     * Duration is in seconds while startTime is in milliseconds, so convert before adding them.
     */
    public long getDuringTime() {
        return duringTime;
    }

    public void setDuringTime(long duringTime) {
        this.duringTime = duringTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
