/*
 * Exercises the SMS layer end to end under Robolectric. It registers the engine's three notify ids
 * and sends one text to two recipients. It then fires the recorded sent intent with a success and
 * a failure result, and checks that each reaches the engine as a messageCallback and is stored in
 * its folder. Next it stores and deletes a draft, re-sends, reads an inbox row from a stub cursor,
 * and delivers SMS_RECEIVED broadcasts with and without PDUs. The shadow resolver records every
 * insert in order, so each getInsertStatements index depends on the steps before it.
 */
package com.talridex.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;

import java.math.BigInteger;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowSmsManager;

/** The engine sends SMS, keeps them in the device's folders and is told when they are sent, fail or arrive. */
@RunWith(RobolectricTestRunner.class)
public class MessageUtilsTest {

    @Test
    public void smsIsSentStoredAndReadAndItsEventsReachTheEngine() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        ShadowContentResolver provider = shadowOf(activity.getContentResolver());
        // The ids 11, 12 and 13 return as the fourth field of each messageCallback line: 11 after
        // a successful send, 12 after a failure and 13 on arrival.
        MessageUtils.registerSendSuccessNotify(activity, 11);
        MessageUtils.registerSendFailureNotify(activity, 12);
        MessageUtils.registerArrivedNotify(activity, 13);
        MessageUtils.sendMessage(activity, new MessageContent(null, 0, null, "see you", new String[] {"10086", "10010"}, 0, false), 0);
        // The shadow keeps only the last send, so with two recipients the assertion sees the
        // second address, 10010.
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10010 see you", sms.getDestinationAddress() + " " + sms.getText());
        // another app's broadcasts of the send action, a success and a failure, are not taken for the app's own
        PackageInfo other = new PackageInfo();
        other.packageName = "com.other";
        // Installing a second package gives the test a context whose broadcasts come from a sender
        // other than the app.
        shadowOf(activity.getPackageManager()).installPackage(other);
        Intent fake = new Intent("com.talridex.message.SENDMESSAGE").putExtra("address", "666").putExtra("body", "fake");
        for (int code : new int[] {Activity.RESULT_OK, SmsManager.RESULT_ERROR_NO_SERVICE}) {
            // The ordered broadcast carries the result code as its initial code, as the SMS stack
            // would. Idling the main looper after each one lets any receiver run before the next
            // step.
            activity.createPackageContext("com.other", 0).sendOrderedBroadcast(fake, null, null, null, code, null, null);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Firing the recorded sent intent with RESULT_OK plays the platform's report that the text
        // went out.
        sms.getSentIntent().send(activity, Activity.RESULT_OK, null);
        // After address and body, the third field is 0 for a send success, 1 for a failure and 2
        // for an arrival, as the later lines show.
        assertEquals("messageCallback 10010 see you 0 11 0", LaunchActivityStarter.engine("messageCallback"));
        // The success is also written to the sent folder as the first insert of the test.
        assertEquals("content://sms/sent", provider.getInsertStatements().get(0).getUri().toString());
        sms.getSentIntent().send(activity, SmsManager.RESULT_ERROR_NO_SERVICE, null);
        assertEquals("messageCallback 10010 see you 1 12 2", LaunchActivityStarter.engine("messageCallback 10010 see you 1"));
        // A failed send is written to the failed folder instead, as the second insert.
        assertEquals("content://sms/failed", provider.getInsertStatements().get(1).getUri().toString());

        MessageContent draft = new MessageContent(null, 0, "re", "later", new String[] {"10086"}, 0, true);
        // The shadow resolver numbers its inserts, so the draft, the third insert, comes back with
        // id 3 as a string.
        assertEquals("3", MessageUtils.createMessage(activity, draft, 0, null));
        assertEquals("content://sms/draft 10086", provider.getInsertStatements().get(2).getUri() + " "
                + provider.getInsertStatements().get(2).getContentValues().getAsString("address"));
        assertEquals(0, MessageUtils.deleteMessage(activity, "3", 0));
        assertNull(MessageUtils.createMessage(activity, draft, 1, null)); // MMS has no store
        // A second send shows that the notify ids stay registered after the first callbacks.
        MessageUtils.sendMessage(activity, new MessageContent(null, 0, null, "again", new String[] {"10000"}, 0, false), 0);
        shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent().send(activity, Activity.RESULT_OK, null);
        assertEquals("messageCallback 10000 again 0 11 0", LaunchActivityStarter.engine("messageCallback 10000"));

        RoboCursor inbox = new RoboCursor();
        inbox.setColumnNames(Arrays.asList("_id", "body", "date", "address", "read", "subject"));
        provider.setCursor(Uri.parse("content://sms/inbox"), inbox);
        shadowOf(activity.getApplication()).grantPermissions("android.permission.BROADCAST_SMS"); // as the phone process holds it
        activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")); // the inbox is empty
        // An empty inbox still triggers the arrival callback with id 13, and its address is given
        // as null.
        assertEquals("messageCallback null 2 13 0", LaunchActivityStarter.engine("messageCallback null"));
        // The stub row holds id 7, a body, date 5000, the sender, an unread flag and no subject,
        // in the column order set above.
        inbox.setResults(new Object[][] {{7, "hello", 5000L, "10086", 0, null}});
        MessageContent read = MessageUtils.getMessage(activity, "inbox", 0, 0);
        // The numeric _id comes back as the string "7", and the sender becomes the first
        // destination address.
        assertEquals(Arrays.asList("7", "hello", 5000L, "10086"), Arrays.asList(read.getMsgId(), read.getBody(), read.getDate(), read.getDestAddr()[0]));
        // With the one-row cursor, both counts are 1.
        assertArrayEquals(new int[] {1, 1}, MessageUtils.getMessageQuantity(activity, "inbox", 0));
        activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        // Once the inbox has a row, the arrival callback reports that row's sender and body.
        assertEquals("messageCallback 10086 hello 2 13 0", LaunchActivityStarter.engine("messageCallback 10086 hello 2"));
        // the device's broadcast of a new SMS carries it before the inbox holds it
        Object[] pdus = {new BigInteger("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07", 16).toByteArray()};
        activity.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus));
        // Sender and text come from the PDU in the extras, not from the inbox cursor, which still
        // holds the row set above.
        assertEquals("messageCallback +31641600986 How are you? 2 13 0", LaunchActivityStarter.engine("messageCallback +"));

        ShadowContentResolver.registerProviderInternal("sms", new ContentProvider() { // a store that takes no message
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // When the provider's insert returns null, createMessage returns null instead of an id.
        assertNull(MessageUtils.createMessage(activity, draft, 0, "sent"));
    }
}
