package com.talridex.message;

import android.content.Context;

import com.talridex.base.BaseConstant;

/**
 * MessageUtils类，提供java 层访问messagec层接口，并实现jscallj功能
 * 
 *
 */
public final class MessageUtils {

    /**
     * 根据消息ID删除短消息
     *  
     * @param context
     * @param msgId ：消息ID
     * @param msgType ：消息类型
     * @return : 若删除成功,返回0;若失败，返回-1
     */
    public static int deleteMessage(Context context, String msgId, int msgType) {
        // Non-SMS types have no instance, so they return -1 without touching the provider.
        Message message = Message.getMessageInstance(msgType);
        return (null == message) ? -1 : message.deleteMessage(context, msgId);
    }

    /**
     * 获取消息详情
     *  
     * @params context
     * @param folderName ：消息文件夹名称,其值可为draft（草稿）,failed（发送失败信息）,inbox（收件箱里信息）,
     *                     outbox（发件箱里信息）,sent（发送成功信息）和参数为空
     * @param msgType ：消息类型   
     * @return int[] : 返回一个int数组，其中数组的第0项为已读消息的条数，
     *                1为未读消息条数
     */
    public static int[] getMessageQuantity(Context context, String folderName, int msgType) {
        Message message = Message.getMessageInstance(msgType);
        // null means either a non-SMS type or a failed read-count query.
        return (null == message) ? null : message.getMessageQuantity(context, folderName);
    }

    /**
     * 根据索引获取短消息
     *  
     * @param context
     * @param folderName ：消息文件夹名称,其值可为draft（草稿）,failed（发送失败信息）,inbox（收件箱里信息）,
     *                     outbox（发件箱里信息）,sent（发送成功信息）和参数为空   
     * @param index ：所欲信息的索引 
     * @param msgType ：消息类型   
     * @return MessageContent : 返回一个Message content值对象，若返回为null，则代表获取消息失败
     */
    public static MessageContent getMessage(Context context, String folderName, int index,
            int msgType) {
        Message message = Message.getMessageInstance(msgType);
        // null covers a non-SMS type, a null cursor, or an index outside the folder.
        return (null == message) ? null : message.getMessageFromIndex(context, folderName, index);
    }

    /**
     * 创建短消息
     *  
     * @param context 
     * @param msgType ：消息类型 
     * @param msgContent ：消息内容
     * @param folderName ：消息文件夹名称,其值可为draft（草稿）,failed（发送失败信息）,
     *                     inbox（收件箱里信息）,outbox（发件箱里信息）,sent（发送成功信息）和参数为空
     * @return ：创建消息的ID，为空时代表消息创建失败
     */
    public static String createMessage(Context context, MessageContent msgContent, int msgType,
            String folderName) {
        Message message = Message.getMessageInstance(msgType);
        // null covers a non-SMS type, a null destAddr, or a failed insert.
        return (null == message) ? null : message.createMessage(context, msgContent, folderName);
    }

    /**
     * 发送短消息
     *  
     * @param context 
     * @param msg ：短消息参数，其中msgId参数无用
     * @param msgType 消息类型 
     */
    public static void sendMessage(Context context, MessageContent msg, int msgType) {
        Message message = Message.getMessageInstance(msgType);
        if (null != message) {
            // The int result of sendMsg is dropped. The outcome reaches the caller only through
            // the registered success and failure callbacks.
            message.sendMsg(context, msg);
        }
    }

    /**
     * 注册sendSuccessReceiver
     *  
     * @param context 
     * @param callbackFunAddr ：发送短消息成功回调函数地址 
     */
    public static void registerSendSuccessNotify(Context context, long callbackFunAddr) {
        // Always SMS, because getMessageInstance returns null for every other type.
        Message message = Message.getMessageInstance(BaseConstant.SMS);
        if (null != message) {
            message.registerSendSuccessNotify(context, callbackFunAddr);
        }
    }

    /**
     * 注册发送消息失败接收器，当短消息发送失败时，sendFailureReceiver收到消息并保存已发消息到failed文件夹.
     *  
     * @param context ：注册sendFailureReceiver的Context  
     * @param callbackFunAddr ：发送短消息失败回调函数地址   
     */
    public static void registerSendFailureNotify(Context context, long callbackFunAddr) {

        Message message = Message.getMessageInstance(BaseConstant.SMS);
        if (null != message) {
            message.registerSendFailureNotify(context, callbackFunAddr);
        }
    }

    /**
     * 注册消息接收器
     *  
     * @param context ：注册消息接收器的Context 
     * @param callbackFunAddr : 消息接收执行函数地址
     */
    public static void registerArrivedNotify(Context context, long callbackFunAddr) {
        // Passing 0 stops the arrived receiver; a non-zero address starts it or replaces the
        // address.
        Message message = Message.getMessageInstance(BaseConstant.SMS);
        if (null != message) {
            message.registerArrivedNotify(context, callbackFunAddr);
        }
    }

}
