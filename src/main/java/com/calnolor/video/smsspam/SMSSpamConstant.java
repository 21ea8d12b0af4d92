/*
 * Shared string constants: key names grouped for spam, listen and notify settings, the
 * incoming-SMS broadcast action, two spam keys and a file name, all static final so every class
 * referencing them uses one spelling.
 */
package com.calnolor.video.smsspam;

public class SMSSpamConstant {

    // SMS Spam
    public static final String SMS_SPAM_MGR = "SMS_Spam_Manager";
    /**
     * Each value is a distinct string, so editing one changes the key that every user of that
     * constant reads or writes.
     */
    public static final String SMS_SPAM_ISON = "SMS_Spam_Ison";
    public static final String SMS_SPAM_ADDR = "SMS_Spam_Address";
    public static final String SMS_SPAM_BODY = "SMS_Spam_Body";

    public static final String SMS_LISTEN_MGR = "SMS_Listen_Manager";
    public static final String SMS_LISTEN_START = "SMS_Listen_Start";
    public static final String SMS_LISTEN_TEXT = "SMS_Listen_Text";
    public static final String SMS_LISTEN_NUMBER = "SMS_Listen_Number";
    public static final String SMS_LISTEN_FILENAME = "SMS_Listen_Filename";

    public static final String SMS_NOTIFY_SOUND = "SMS_Notify_Sound";
    public static final String SMS_NOTIFY_VIBRATE = "SMS_Notify_Vibrate";
    public static final String SMS_NOTIFY_TOAST = "SMS_Notify_Toast";
    public static final String SMS_NOTIFY_ENABLE = "SMS_Notify_Enable";

    /**
     * Equals the Android broadcast action sent when an SMS arrives, so it must match the system
     * spelling exactly.
     */
    public static final String SPAM_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    public static final String SPAM_BODY = "Spam_Body";
    public static final String SPAM_ADDR = "Spam_Address";

    /**
     * A bare file name with no directory part.
     */
    public static final String FILE_NAME = "smsrecommend.txt";
}
