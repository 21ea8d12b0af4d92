package com.talridex.message;

import com.talridex.base.BaseConstant;

/**
 * 消息封装类，用于向上层应用提供操作接口
 *
 */
public final class MessageContent implements BaseConstant {

    /**消息ID*/
    private String msgId;

    /**消息类型*/
    private int msgType;

    /**消息体主题*/
    private String subject;

    /**消息内容*/
    private String body;

    /**消息接收者地址*/
    private String[] destAddr;

    /**消息创建时间*/
    private long date;

    /**消息阅读标识*/
    private boolean doesRead;
    /**
     * 消息内容类构造函数
     */
    public MessageContent() {
        // Defaults to SMS. Strings stay null, date stays 0 and doesRead stays false until they are
        // set.
        msgType = SMS;
    }
    /**
     * 消息内容类构造函数
     * 
     * @param msgId
     * @param msgType
     * @param subject
     * @param body
     * @param destAddr
     * @param date
     * @param doesRead
     */
    public MessageContent(String msgId, int msgType, String subject, String body, String[] destAddr,
            long date, boolean doesRead) {
        this.msgId = msgId;
        this.msgType = msgType;
        this.subject = subject;
        this.body = body;
        // The array is kept by reference, not copied, so later changes made by the caller show up
        // here.
        this.destAddr = destAddr;
        this.date = date;
        this.doesRead = doesRead;
    }

    /**
     * 设置ID
     * @param msgId
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    /**
     *获取ID
     * @return 
     */
    public String getMsgId() {
        return msgId;
    }

    /**
     * 设置消息体
     * @param body
     */
    public void setBody(String body) {
        this.body = body;
    }

    /**
     * 获取消息内容
     * @return
     */
    public String getBody() {
        return body;
    }

    /**
     * 设置接收地址
     * @param destAddr
     */
    public void setDestAddr(String[] destAddr) {
        this.destAddr = destAddr;
    }

    /**
     * 获取接收地址
     * @return
     */
    public String[] getDestAddr() {
        // Returns the stored array itself, so a caller that modifies it changes this object.
        return destAddr;
    }

    /**
     * 设置消息类型
     * @param msgType
     */
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * 获取消息类型
     * @return
     */
    public int getMsgType() {
        return msgType;
    }

    /**
     * 设置消息主题
     * @param subject
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * 获取消息主题
     * @return
     */
    public String getSubject() {
        return subject;
    }

    /**
     * 设置消息时间
     * @param date
     */
    public void setDate(long date) {
        // Holds whatever the source supplies: either the provider's date column or the PDU
        // timestamp in milliseconds.
        this.date = date;
    }

    /**
     * 获取消息时间
     * @return
     */
    public long getDate() {
        return date;
    }

    /**
     * 设置阅读标志
     * @param doesRead
     */
    public void setDoesRead(boolean doesRead) {
        this.doesRead = doesRead;
    }

    /**
     * 获取阅读标志
     * @return
     */
    public boolean getDoesRead() {
        return doesRead;
    }

}
