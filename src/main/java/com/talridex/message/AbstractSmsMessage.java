package com.talridex.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.gsm.SmsMessage;

import com.talridex.base.BaseUtils;

/**
 * 短消息操作抽象类，所有的短消息操作类继承次类 
 *
 */
public abstract class AbstractSmsMessage extends Message {

    /**发送成功时通知父类成功回调函数地址*/
    protected long successCallbackAddr = 0;

    /**发送失败时通知父类失败回调函数地址*/
    protected long failureCallbackAddr = 0;

    /**收到短信时通知父类接收回调函数地址*/
    protected long recivedCallbackAddr = 0;

    /**短信COntent Provider URI*/
    private static final Uri SMSContent_Uri = Uri.parse("content://sms/");

    /**成功发送短信广播接收器*/
    private BroadcastReceiver sendSuccessReceiver;

    /**发送短信广播Action*/
    public final String SENDMESSAGE_ACTION = "com.talridex.message.SENDMESSAGE";

    /**发送短信广播所需权限(signature级)，只收本应用发出的发送结果广播*/
    public final String SENDMESSAGE_PERMISSION = "com.calnolor.activity.permission.SENDMESSAGE";

    /**发送短信PendingIntent的请求码，每条短信各不相同*/
    protected static int requestCode = 0;

    /**收到短信广播接收器*/
    private BroadcastReceiver messageArrivedReceiver;

    /* (non-Javadoc)
     * @see com.talridex.message.Message#createMessage(android.content.Context, com.talridex.message.MessageContent, java.lang.String)
     */
    @Override
    public String createMessage(Context context, MessageContent msgContent, String folderName) {
        String messageId = null;
        //init parameters
        String[] destAddr = msgContent.getDestAddr();
        // A null recipient array inserts nothing and yields a null id; a zero-length array is not
        // checked here and throws ArrayIndexOutOfBoundsException at destAddr[0] below.
        if (null == destAddr) {
            return null;
        }
        // A null folder falls back to "draft", the same default that getMessageFromIndex and
        // getMessageQuantity use.
        if (null == folderName) {
            folderName = "draft";
        }
        ContentValues values = new ContentValues();
        // Body and subject columns are only put when BaseUtils.isEmpty rejects them, so blank text
        // is left out of the insert.
        if (!BaseUtils.isEmpty(msgContent.getBody())) {
            values.put("body", msgContent.getBody());
        }
        if (!BaseUtils.isEmpty(msgContent.getSubject())) {
            values.put("subject", msgContent.getSubject());
        }
        // A new MessageContent has doesRead false, so messages built by the send receivers are
        // stored unread.
        values.put("read", msgContent.getDoesRead());
        // Only the first recipient is stored, so a call with several addresses saves a single row
        // for destAddr[0].
        values.put("address", destAddr[0]);

        Uri mUri = Uri.withAppendedPath(SMSContent_Uri, folderName);
        Uri uri = context.getContentResolver().insert(mUri, values);

        // The provider returns the new row's URI and its last segment is the id, e.g. a URI ending
        // in /42 gives "42"; a failed insert returns null, and so does this method.
        messageId = (null == uri) ? null : uri.getLastPathSegment();
        return messageId;
    }

    /* (non-Javadoc)
     * @see com.talridex.message.Message#deleteMessage(android.content.Context, java.lang.String)
     */
    @Override
    public int deleteMessage(Context context, String msgId) {

        Uri mUri = Uri.withAppendedPath(SMSContent_Uri, msgId);
        int ret = context.getContentResolver().delete(mUri, null,null);
        // The provider's deleted-row count is folded into 0 for one or more rows and -1 when
        // nothing matched.
        return (ret == 0) ? -1 : 0;
    }

    /* (non-Javadoc)
     * @see com.talridex.message.Message#getMessageFromIndex(android.content.Context, java.lang.String, int)
     */
    @Override
    public MessageContent getMessageFromIndex(Context context, String folderName, int index) {
        if (null == folderName) {
            folderName = "draft";
        }
        MessageContent msgContent = new MessageContent();

        Uri mUri = Uri.withAppendedPath(SMSContent_Uri, folderName);
        // Null projection and sort order leave the columns and row order to the provider, so index
        // counts positions in that default order.
        Cursor msgCursor = context.getContentResolver().query(mUri, null, null, null, null);

        if (null != msgCursor) {
            // moveToPosition fails for a negative index or one at or past the row count, which
            // makes the result null; the cursor is closed on both branches.
            if (msgCursor.moveToPosition(index)) {
                msgContent.setBody(msgCursor.getString(msgCursor.getColumnIndex("body")));
                msgContent.setDate(msgCursor.getLong(msgCursor.getColumnIndex("date")));
                msgContent.setDestAddr(new String[]{msgCursor.getString(msgCursor.getColumnIndex("address"))});
                // Only a stored read value of 1 counts as read here.
                msgContent.setDoesRead((msgCursor.getInt(msgCursor.getColumnIndex("read")) == 1) ? true : false);
                msgContent.setMsgId(msgCursor.getString(msgCursor.getColumnIndex("_id")));
                msgContent.setMsgType(SMS);
                msgContent.setSubject(msgCursor.getString(msgCursor.getColumnIndex("subject")));
                msgCursor.close();
            } else {
                msgCursor.close();
                msgContent = null;
            }
        } else {
            msgContent = null;
        }
        return msgContent;
    }

    /* (non-Javadoc)
     * @see com.talridex.message.Message#getMessageQuantity(android.content.Context, java.lang.String)
     */
    @Override
    public int[] getMessageQuantity(Context context, String folderName) {
        // Delegates to the base-class helper with the SMS URI, which returns {read, unread}
        // counts, or null when the read-count query yields no cursor.
        return getMessageQuantity(context, SMSContent_Uri, folderName);
    }

    @Override
    public void registerSendSuccessNotify(Context context, long callbackFunAddr) {
        // The address is stored before the receiver check, so a running receiver uses a new
        // non-zero address at its next broadcast without being registered again.
        successCallbackAddr = callbackFunAddr;
        //start/stop BordcastReceiver
        if (successCallbackAddr == 0 && null != sendSuccessReceiver) {
            // Setting the address to zero unregisters and clears the receiver, so a later non-zero
            // address creates a fresh one.
            context.unregisterReceiver(sendSuccessReceiver);
            sendSuccessReceiver = null;
        } else if (successCallbackAddr != 0 && null == sendSuccessReceiver) {
            sendSuccessReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Success and failure receivers share SENDMESSAGE_ACTION; this one acts only
                    // on RESULT_OK and leaves other result codes to the subclass failure receiver.
                    if (getResultCode() == Activity.RESULT_OK) {
                        // The extras are the address, body and subject that sendMsg attached to
                        // the PendingIntent; a broadcast without extras produces no record and no
                        // callback.
                        Bundle bd = intent.getExtras();
                        if (null != bd) {
                            MessageContent msgContent = new MessageContent();
                            msgContent.setBody(bd.getString("body"));
                            msgContent.setDestAddr(new String[]{bd.getString("address")});
                            msgContent.setSubject(bd.getString("subject"));
                            //若短消息发送成功，在sent中创建对应消息
                            msgContent.setMsgId(AbstractSmsMessage.this.createMessage(context, msgContent, "sent"));
                            //通知脚本短信已发送
                            AbstractSmsMessage.this.messageCallback(msgContent, MSG_SEND_SUCCESS, successCallbackAddr, 0);
                        }
                    }
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(SENDMESSAGE_ACTION);
            // Registering with SENDMESSAGE_PERMISSION limits delivery to broadcasters that hold
            // that permission.
            context.registerReceiver(sendSuccessReceiver, filter, SENDMESSAGE_PERMISSION, null);
        }
    }

    /**
     * 根据短消息cursor获取短消息内容
     * @param msgCursor ：消息取出的cursor
     * @return 消息内容
     */
	private MessageContent getContent(Cursor msgCursor) {
		// Expects the cursor to sit on a row that has all six columns read here; the arrival
		// receiver's projection supplies exactly these. Any non-zero read value counts as read.
		MessageContent msgContent = new MessageContent();
        msgContent.setMsgId(msgCursor.getString(msgCursor.getColumnIndex("_id")));
        msgContent.setBody(msgCursor.getString(msgCursor.getColumnIndex("body")));
        msgContent.setDate(msgCursor.getLong(msgCursor.getColumnIndex("date")));
        msgContent.setDestAddr(new String[]{msgCursor.getString(msgCursor.getColumnIndex("address"))});
        msgContent.setDoesRead((msgCursor.getInt(msgCursor.getColumnIndex("read"))) == 0 ? false : true);
        msgContent.setMsgType(SMS);
        msgContent.setSubject(msgCursor.getString(msgCursor.getColumnIndex("subject")));
		return msgContent;
	}

    /**
     * 根据短信广播中的PDU获取短消息内容
     * @param pdus ：收到短信广播中的PDU
     * @return 消息内容
     */
    private MessageContent getContent(Object[] pdus) {
        // Joins the bodies of all PDU parts in order into one body, while the date and sender come
        // from the last part. The array must be non-empty, otherwise sms stays null; the arrival
        // receiver checks this before calling.
        MessageContent msgContent = new MessageContent();
        StringBuilder body = new StringBuilder();
        SmsMessage sms = null;
        for (Object pdu : pdus) {
            sms = SmsMessage.createFromPdu((byte[]) pdu);
            body.append(sms.getMessageBody());
        }
        msgContent.setBody(body.toString());
        msgContent.setDate(sms.getTimestampMillis());
        msgContent.setDestAddr(new String[]{sms.getOriginatingAddress()});
        return msgContent;
    }
	
    @Override
    public void registerArrivedNotify(Context context, long callbackFunAddr) {
        // Same start/stop rule as registerSendSuccessNotify, keyed on recivedCallbackAddr.
        recivedCallbackAddr = callbackFunAddr;
        //开启/停止广播接收器
        if (recivedCallbackAddr == 0 && null != messageArrivedReceiver) {
            context.unregisterReceiver(messageArrivedReceiver);
            messageArrivedReceiver = null;
        } else if (recivedCallbackAddr != 0 && null == messageArrivedReceiver) {
            messageArrivedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    MessageContent msgContent = null;
                    //the broadcast carries the new message: the inbox may not hold it yet
                    Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
                    // When the broadcast carries PDUs the content is built from them and the
                    // provider is not queried; such content has no id, subject or read flag set.
                    if (null != pdus && pdus.length > 0) {
                        msgContent = AbstractSmsMessage.this.getContent(pdus);
                        AbstractSmsMessage.this.messageCallback(msgContent, MSG_RECIVED, recivedCallbackAddr, 0);
                        return;
                    }
                    //get a cursor which contains latest message
                    Uri mUri = Uri.withAppendedPath(SMSContent_Uri, "inbox");
                    // Fallback path: the inbox sorted by date DESC puts the newest message first,
                    // which moveToFirst then selects.
                    Cursor msgCursor = context.getContentResolver().query(mUri,
                            new String[]{"_id", "body", "date", "address", "read", "subject"},
                            null,
                            null,
                            "date DESC");
                    // With no cursor no callback is made; with an empty inbox the callback still
                    // runs but receives null content.
                    if (null != msgCursor) {
                        if (msgCursor.moveToFirst()) {
                            //get message content
                            msgContent = AbstractSmsMessage.this.getContent(msgCursor);
                        }
                        msgCursor.close();
                        //通知脚本收到短信
                        AbstractSmsMessage.this.messageCallback(msgContent, MSG_RECIVED, recivedCallbackAddr, 0);
                    }
                }
            };
            //初始化IntentFilter
            IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");

            //只收系统发出的短信广播：其中的短信内容会交给脚本
            context.registerReceiver(messageArrivedReceiver, filter, "android.permission.BROADCAST_SMS", null);
        }
    }
}
