/*
 * Listens for call-log changes. On each change it reads the newest call, maps its type, and passes
 * the type, the number and the callbackAddr given at construction to CallRecord.onCallLogChange.
 */
package com.talridex.phone;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;

class CallLogObserver extends ContentObserver {
    /**
     * Kept unchanged and handed back with every CallRecord.onCallLogChange call.
     */
    private long callbackAddr = 0;
    private Context context = null;

    public CallLogObserver(Handler handler, Context context, long callbackAddr) {
        super(handler);
        this.callbackAddr = callbackAddr;
        this.context = context;
    }

    /**
     * Queries all calls newest first and reads only the first row. An empty log still reports,
     * with a null number and the type mapped from the incoming default. A null cursor reports
     * nothing.
     */
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        String number = null;
        int type = CallLog.Calls.INCOMING_TYPE;
        Cursor cursor = this.context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"_id", "type", "number"}, null, null, "date DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                type = cursor.getInt(cursor.getColumnIndex("type"));
                number = cursor.getString(cursor.getColumnIndex("number"));
            }
            // incoming -> 0, missed -> 1, anything else -> 2
            if (type == CallLog.Calls.INCOMING_TYPE) {
                type = CallRecord.XF_INCOMING;
            } else if (type == CallLog.Calls.MISSED_TYPE) {
                type = CallRecord.XF_MISSED;
            } else {
                type = CallRecord.XF_OUTGOING;
            }
            cursor.close();
            CallRecord.onCallLogChange(this.callbackAddr, type, number);
        }
    }
}
