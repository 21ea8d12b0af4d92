package com.talridex.phone;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.CallLog;

class CallLogObserver extends ContentObserver {
    private long callbackAddr = 0;
    private Context context = null;

    public CallLogObserver(Handler handler, Context context, long callbackAddr) {
        super(handler);
        this.callbackAddr = callbackAddr;
        this.context = context;
    }

    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        String the_number = null;
        int type = 1;
        Cursor c = this.context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"_id", "type", "number"}, null, null, "date DESC");
        if (c != null) {
            if (c.moveToFirst()) {
                type = c.getInt(c.getColumnIndex("type"));
                the_number = c.getString(c.getColumnIndex("number"));
            }
            // incoming -> 0, missed -> 1, anything else -> 2
            if (type == 1) {
                type = 0;
            } else if (type == 3) {
                type = 1;
            } else {
                type = 2;
            }
            c.close();
            CallRecord.onCallLogChange(this.callbackAddr, type, the_number);
        }
    }
}
