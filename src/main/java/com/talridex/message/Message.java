package com.talridex.message;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.talridex.base.BaseConstant;
import com.talridex.device.DeviceInfo;

/**
 * 定义短消息操作的抽象类，所有短信 彩信相关的操作要继承自该类
 *
 */
public abstract class Message implements BaseConstant {

    /**抽象短消息实例*/
    private static Message smsMessage = null;

    /**
     * 根据短信类型获取对应短信实例
     * @param msgType ：短信类型，其值为SMS MMS EMAIL   
     * @return 服务于特定message类型的实例对象
     */
    public static Message getMessageInstance(int msgType) {
        // Only SMS yields an instance. MMS, EMAIL and any other type return null, which
        // MessageUtils treats as failure.
        Message message = null;
        if (SMS == msgType) {
            // The SMS instance is built on the first call and shared afterwards, so all receivers
            // and callback addresses live on that one object.
            if (null == smsMessage) {
                //API级别低于4时使用android.telephony.gsm.SmsManager实现，否则使用android.telephony.SmsManager实现
                if (DeviceInfo.getApiLevel() < android.os.Build.VERSION_CODES.DONUT) {
                    smsMessage = new SmsMessage1_3();
                } else {
                    smsMessage = new SmsMessage4_();
                }
            }
            message = smsMessage;
        } else if (MMS == msgType) {

        } else if (EMAIL == msgType) {

        }
        return message;
    }

    /**
     * msgType消息发送回调函数
     * @param msgContent
     * @param eventType
     * @param callbackFunAddr
     * @param errorCode 错误码
     */
    public native void messageCallback(MessageContent msgContent, int eventType,
            long callbackFunAddr, int errorCode);

    /**
     * 创建短消息
     *  
     * @param context 
     * @param msgContent ：消息内容   
     * @param folderName ：消息文件夹名称,其值可为draft（草稿）,failed（发送失败信息）,
     *                     inbox（收件箱里信息）,outbox（发件箱里信息）,sent（发送成功信息）和参数为空   
     * @return ：创建消息的ID
     */
    public abstract String createMessage(Context context, MessageContent msgContent, 
            String folderName);

    /**
     * 根据消息ID删除短消息
     *  
     * @param context
     * @param msgId ：消息ID
     * @return : 若删除成功,返回0;若失败，返回-1
     */
    public abstract int deleteMessage(Context context, String msgId);

    /**
     * 根据索引获取短消息
     *  
     * @params context
     * @param folderName ：消息文件夹名称,其值可为draft（草稿）,failed（发送失败信息）,inbox（收件箱里信息）,
     *                     outbox（发件箱里信息）,sent（发送成功信息）和参数为空   
     * @param index ：所欲信息的索引
     * @return MessageContent : 返回一个Message content值对象，   
     */
    public abstract MessageContent getMessageFromIndex(Context context, String folderName,
            int index);

    /**
     * 获取消息详情
     *  
     * @params context
     * @param folderName ：消息文件夹名称,其值可为draft（草稿）,failed（发送失败信息）,inbox（收件箱里信息）,
     *                     outbox（发件箱里信息）,sent（发送成功信息）和参数为空   
     * @return int[] : 返回一个int数组，其中数组的第0项为已读消息的条数，
     *                1为未读消息条数   
     */
    public abstract int[] getMessageQuantity(Context context, String folderName);

    /**
     * 发送短消息
     *  
     * @param context 
     * @param msg ：短消息参数，其中msgType和msgId参数无用
     * @return int ：短消息发送成功返回0，否则返回-1
     */
    public abstract int sendMsg(Context context, MessageContent msg);

    /**
     * 注册sendSuccessReceiver
     *  
     * @param context 
     * @param callbackFunAddr ：发送短消息成功回调函数地址 
     */
    public abstract void registerSendSuccessNotify(Context context, long callbackFunAddr);

    /**
     * 注册发送消息失败接收器，当短消息发送失败时，sendFailureReceiver收到消息并保存已发消息到failed文件夹.
     *  
     * @param context  
     * @param callbackFunAddr ：发送短消息失败回调函数地址   
     */
    public abstract void registerSendFailureNotify(Context context, long callbackFunAddr);

    /**
     * 注册消息接收器
     * @param context 
     * @param callbackFunAddr : 消息接收执行函数地址
     */
    public abstract void registerArrivedNotify(Context context, long callbackFunAddr);
    
    /**
     * 根据不同的folderName获取短信，彩信数量
     * 
     * @param context 
     * @param msgContentUri : 短信或彩信对应的Content uri
     * @param folderName : 消息文件夹名称,其值可为draft（草稿）,failed（发送失败信息）,inbox（收件箱里信息）,
     *                     outbox（发件箱里信息）,sent（发送成功信息）和参数为空   
     * 
     * @return int[] : 返回一个int数组，其中数组的第0项为已读消息的条数，
     *                1为未读消息条数 
     */
    protected final int[] getMessageQuantity(Context context, Uri msgContentUri, String folderName) {
        //初始化查询条件
        if (null == folderName) {
            // A null folder counts the draft folder, matching createMessage.
            folderName = "draft";
        }
        // The result is {read, unread}; for example, 3 read rows and 2 unread rows give {3, 2}.
        int[] count = {0, 0};
        Uri mUri = Uri.withAppendedPath(msgContentUri, folderName);

        int readCount = getRecordCount(context, mUri, "read = ?", new String[]{"1"});
        // If the read query fails, the whole result is null. If only the unread query fails,
        // count[1] stays 0.
        if (readCount == -1) {
            count = null;
        } else {
            count[0] = readCount;
            int unreadCount = getRecordCount(context, mUri, "read = ?", new String[]{"0"});
            if (unreadCount != -1) {
                count[1] = unreadCount;
            }
        }
        return count;
    }

    /**
     * 根据查询条件查找Content Provider
     * 
     * @param context
     * @param queryUri : 短信或彩信对应的Content uri
     * @param selection : 查询的条件
     * @param selectionArgs : 查询条件的参数
     * 
     * @return int : 该条件对应的数量
     */
    private int getRecordCount(Context context, Uri queryUri, String selection,
            String[] selectionArgs) {
        // Only _id is projected, because only the row count is used.
        Cursor countCursor = context.getContentResolver().query(queryUri, new String[]{"_id"},
                selection, selectionArgs, null);
        int count;
        // -1 marks a null cursor, which keeps it apart from a real count of 0.
        if (null == countCursor) {
            count = -1;
        } else {
            count = countCursor.getCount();
            countCursor.close();
        }
        return count;
    }
}
