/*
 * Reads, counts and deletes Android call-log entries filtered by call type, and forwards call-log
 * changes to native code. Each query method first maps the caller's XF_ code to a CallLog.Calls
 * type value. getCount and getRecord use the same type filter and no sort order, so an index below
 * getCount's result selects a matching row in getRecord as long as the log does not change between
 * the calls. registerCallback attaches an observer that is given the native callback address.
 */
package com.talridex.phone;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;

/**
 * 记录类操作基本实现（拨出、未接，已接记录等)
 *
 */
public final class CallRecord {
    /**
     * Caller-side type codes; any value other than 0 or 1 is treated as outgoing by the methods
     * below.
     */
    public static final int XF_INCOMING = 0;
    public static final int XF_MISSED = 1;
    public static final int XF_OUTGOING = 2;

    /**
     * 注册通话记录变化的监听，有通话记录(来电，去电，未接)变化时回调到native层处理
     * @param callbackFun 回调函数地址
     */
    public static void registerCallback(Context context, final long callbackFun) {
            // The handler ties the observer's callbacks to the main thread.
            Handler handler = new Handler(
                    Looper.getMainLooper());
            ContentObserver contentObserver = new CallLogObserver(handler, context,callbackFun);
            // Passing true also notifies the observer for changes under descendant URIs of the
            // call log.
            context.getContentResolver().registerContentObserver(
                    CallLog.Calls.CONTENT_URI, true, contentObserver);
    }

    /**
     * @param target 所要求的数量，去电，未接，已接
     */
    public static int getCount(Context context, int target) {
        // 查询拨出，还是未接，还是已接
        int targetNum;
        // Example: target 1 maps to MISSED_TYPE, while an unknown target such as 5 falls through
        // to OUTGOING_TYPE.
        if (XF_INCOMING == target) {
            targetNum = CallLog.Calls.INCOMING_TYPE;
        } else if (XF_MISSED == target) {
            targetNum = CallLog.Calls.MISSED_TYPE;
        } else {
            targetNum = CallLog.Calls.OUTGOING_TYPE;
        }
        // Only _ID and TYPE are projected because only the row count is read.
        Cursor callCursor= context.getContentResolver().query(
                CallLog.Calls.CONTENT_URI, new String[] { CallLog.Calls._ID,
                        CallLog.Calls.TYPE }, CallLog.Calls.TYPE + "=?",
                new String[] { String.valueOf(targetNum) }, null);
        int number = 0;
        if (null == callCursor) {
            // -1 means the query returned no cursor, which is distinct from 0 matching rows.
            number = -1;
        } else {
            number = callCursor.getCount();
            callCursor.close();
        }
        return number;
    }

    /**
     * 获取一个call record记录
     *
     * @param target
     *            记录类别:去电，未接，已接
     * @param index
     *            索引
     */
    public static CallRecordItem getRecord(Context context, int target, int index) {
        CallRecordItem callRecordItem = new CallRecordItem();
        // 通话状态转换
        int targetNum;
        if (XF_INCOMING == target) {
            targetNum = CallLog.Calls.INCOMING_TYPE;
        } else if (XF_MISSED == target) {
            targetNum = CallLog.Calls.MISSED_TYPE;
        } else {
            targetNum = CallLog.Calls.OUTGOING_TYPE;
        }
        // A null projection fetches all columns, and the filter matches getCount so indexes line
        // up.
        Cursor callCursor = context.getContentResolver().query(
                CallLog.Calls.CONTENT_URI,
                null, CallLog.Calls.TYPE + "=?",
                new String[] { String.valueOf(targetNum) }, null);

        if (null == callCursor) {
            callRecordItem = null;
        } else if (index >= callCursor.getCount() || index <= -1) {
            callRecordItem = null;
            callCursor.close();
        } else {
            callCursor.moveToPosition(index);
            callRecordItem.setDuringTime(callCursor.getLong(callCursor
                    .getColumnIndex(CallLog.Calls.DURATION)));
            callRecordItem.setId(callCursor.getInt(callCursor
                    .getColumnIndex(CallLog.Calls._ID)));
            // Unknown targets are reported as XF_OUTGOING, which matches the type filter chosen
            // above.
            callRecordItem.setRecordType(XF_INCOMING == target || XF_MISSED == target ? target : XF_OUTGOING);
            callRecordItem.setNumber(callCursor.getString(callCursor
                    .getColumnIndex(CallLog.Calls.NUMBER)));
            callRecordItem.setStartTime(callCursor.getLong(callCursor
                    .getColumnIndex(CallLog.Calls.DATE)));
            callCursor.close();
        }
        return callRecordItem;
    }

    /**
     * 删除数据库中的一条记录
     *
     * @param id
     */
    public static int delete(Context context, int id) {
        int ret = -1;

        String WHERE = "" + CallLog.Calls._ID + "=" + id;
        // 删除指定id的记录
        int count = context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, WHERE, null);
        // Returns 0 if any row was deleted and -1 if no row matched the id.
        if (count != 0) {
            ret = 0;
        }


        return ret;
    }

    /**
     * 当通话发生变化的回调
     *
     * @param callbackFun
     *            回调函数
     * @param target
     * 			       变化的消息类型
     * @param number
     *             变化的号码
     */
    public static native void onCallLogChange(long callbackFun, int target, String number);
}
