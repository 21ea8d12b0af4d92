/*
 * Sends text messages through android.telephony.SmsManager and reports failed sends to native
 * code. Each recipient gets its own message and a PendingIntent broadcasting SENDMESSAGE_ACTION
 * with address, body and subject extras. The base success receiver and the failure receiver here
 * therefore both see every result and split it by result code. A failure is saved to the "failed"
 * folder through createMessage and then passed to messageCallback with failureCallbackAddr and a
 * mapped error code.
 */
package com.talridex.message;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;

import com.talridex.base.BaseConstant;
import com.talridex.base.BaseUtils;

/**
 * API级别4及以上的短信实现类
 *
 */
public class SmsMessage4_ extends AbstractSmsMessage implements BaseConstant {

    /**发送失败短信广播接收器*/
    private BroadcastReceiver sendFailureReceiver;

    /* (non-Javadoc)
     * @see com.talridex.message.Message#sendMsg(android.content.Context, com.talridex.message.MessageContent)
     */
    @Override
    public int sendMsg(Context context, MessageContent msg) {
        int ret = -1;
        // A null recipient array returns -1 before anything is sent; a zero-length one skips the
        // loop and returns 0.
        if (null == msg.getDestAddr()) {
            return ret;
        } else {
            ret = 0;
            int num = msg.getDestAddr().length;
            // A send that throws ends the loop with -1; recipients before it were already handed
            // to SmsManager and those after it are skipped.
            for (int i = 0; i < num; i++) {
                SmsManager sManager = SmsManager.getDefault();

                Intent intent = new Intent(SENDMESSAGE_ACTION);
                intent.putExtra("address", msg.getDestAddr()[i]);
                if (!BaseUtils.isEmpty(msg.getBody())) {
                    intent.putExtra("body", msg.getBody());
                }
                if (!BaseUtils.isEmpty(msg.getSubject())) {
                    intent.putExtra("subject", msg.getSubject());
                }
                // Each send takes the next value of the static requestCode shared with the other
                // implementation, so no two PendingIntents match and each keeps its own address
                // extra.
                PendingIntent pi = PendingIntent.getBroadcast(context, requestCode++, intent, 0);
                try {
                    // The service-centre and delivery-report arguments are null, so only the sent
                    // result comes back.
                    sManager.sendTextMessage(msg.getDestAddr()[i], null, msg.getBody(), pi, null);

                } catch (Exception e) {
                    ret = -1;
                    Log.i("xface", "Send message error: " + e);
                    break;
                }
            }
        }
        return ret;
    }

    @Override
    public void registerSendFailureNotify(Context context, long callbackFunAddr) {
        // Zero stops and clears the receiver; a non-zero address creates and registers one only
        // when none is running, otherwise the running one reads the new address.
        failureCallbackAddr = callbackFunAddr;
        //开启/停止广播接收器
        if (failureCallbackAddr == 0 && null != sendFailureReceiver) {
            context.unregisterReceiver(sendFailureReceiver);
            sendFailureReceiver = null;
        } else if (failureCallbackAddr != 0 && null == sendFailureReceiver) {
            sendFailureReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int errorCode;
                    int resultCode = getResultCode();
                    switch (resultCode) {
                        // RESULT_OK returns at once because the base success receiver handles that
                        // case.
                        case Activity.RESULT_OK:
                            return;
                        // Mapping: generic failure and any unlisted code give 0, no service and
                        // radio off give 2, null PDU gives 4.
                        case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                            errorCode = 0;
                            break;
                        case SmsManager.RESULT_ERROR_NO_SERVICE:
                        case SmsManager.RESULT_ERROR_RADIO_OFF:
                            errorCode = 2;
                            break;
                        case SmsManager.RESULT_ERROR_NULL_PDU:
                            errorCode = 4;
                            break;
                        default:
                            errorCode = 0;
                    }
                    // A broadcast without extras is dropped without a record or callback.
                    Bundle bd = intent.getExtras();
                    if (null != bd) {
                        MessageContent msgContent = new MessageContent();
                        msgContent.setBody(bd.getString("body"));
                        msgContent.setDestAddr(new String[]{bd.getString("address")});
                        msgContent.setSubject(bd.getString("subject"));
                        //若短消息发送失败，在failed中创建对应消息
                        msgContent.setMsgId(SmsMessage4_.this.createMessage(context, msgContent,
                                "failed"));
                        SmsMessage4_.this.messageCallback(msgContent, MSG_SEND_FAILURE,
                                failureCallbackAddr, errorCode);
                    }
                }
            };

            // Filter action and permission match the success receiver's, so both receivers get
            // each sent result.
            IntentFilter filter = new IntentFilter();
            filter.addAction(SENDMESSAGE_ACTION);
            context.registerReceiver(sendFailureReceiver, filter, SENDMESSAGE_PERMISSION, null);
        }
    }
}
