/*
 * Tests the address book, call log and telephony helpers against a shadow content resolver and a
 * shadow TelephonyManager. Writes are checked through the insert, update and delete statements the
 * resolver records. Reads are fed by RoboCursor rows from the rows helper, and a cursor set for a
 * URI answers queries on that URI. The call log and signal strength checks also confirm that
 * registered callback ids reach the engine.
 */
package com.talridex.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.telephony.TelephonyManager;

import com.talridex.activity.LaunchActivity;
import com.talridex.activity.LaunchActivityStarter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The engine keeps the address book, reads the call log and uses the phone; the device's providers answer. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

    /** The rows a device provider answers with. */
    private static RoboCursor rows(String columns, Object[]... rows) {
        // Column names are split on commas, so no name may contain one, and each row array must
        // follow the column order.
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(columns.split(",")));
        cursor.setResults(rows);
        return cursor;
    }

    @Test
    public void addressBookWritesAndReadsContactsAndGroups() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        ShadowContentResolver provider = shadowOf(activity.getContentResolver());
        ContactItem item = new ContactItem();
        item.setName("Li Lei");
        item.setMobilePhone("138-0013-8000");
        item.setCompany("Talridex");
        item.setTitle("engineer");
        // The raw contact is the first insert, so the shadow resolver gives it id 1.
        assertEquals("1", AddressBook.appendItem(activity, item));
        List<ShadowContentResolver.InsertStatement> inserts = provider.getInsertStatements();
        assertEquals(RawContacts.CONTENT_URI, inserts.get(0).getUri());
        // The raw contact comes first, followed by three data rows; the third insert is the mobile
        // number and the fourth holds the organization.
        assertEquals(4, inserts.size());
        ContentValues mobile = inserts.get(2).getContentValues();
        // The mobile row points at raw contact 1 and uses phone type 2, the platform's
        // TYPE_MOBILE.
        assertEquals(Arrays.asList(1L, Phone.CONTENT_ITEM_TYPE, 2, "138-0013-8000"), Arrays.asList(mobile.getAsLong(Data.RAW_CONTACT_ID),
                mobile.getAsString(Data.MIMETYPE), mobile.getAsInteger(Phone.TYPE), mobile.getAsString(Phone.NUMBER)));
        assertEquals("engineer", inserts.get(3).getContentValues().getAsString(Organization.TITLE));

        // These columns are shared by the phone and data cursors: the owning raw contact, the MIME
        // type and three data fields.
        String data = Data.RAW_CONTACT_ID + "," + Data.MIMETYPE + "," + Data.DATA1 + "," + Data.DATA2 + "," + Data.DATA4;
        provider.setCursor(RawContacts.CONTENT_URI, rows("_id", new Object[] {1}));
        provider.setCursor(Phone.CONTENT_URI, rows(data, new Object[] {1, Phone.CONTENT_ITEM_TYPE, "138-0013-8000", 2, null}));
        provider.setCursor(Data.CONTENT_URI, rows(data, new Object[] {1, StructuredName.CONTENT_ITEM_TYPE, "Li Lei", 0, null},
                new Object[] {1, Phone.CONTENT_ITEM_TYPE, "010-1234", 3, null},
                new Object[] {1, Organization.CONTENT_ITEM_TYPE, "Talridex", 1, "engineer"}));
        // The lookup uses the number without dashes; the found contact is then filled from the
        // Data cursor's rows.
        ContactItem found = AddressBook.findItemFromNumber(activity, "13800138000");
        // The Data cursor has no mobile row, so the mobile number is null, and its type 3 number
        // becomes the work phone with its dash removed.
        assertEquals(Arrays.asList("1", "Li Lei", null, "0101234", "Talridex", "engineer"), Arrays.asList(found.getId(),
                found.getName(), found.getMobilePhone(), found.getWorkPhone(), found.getCompany(), found.getTitle()));
        // The raw contacts cursor has one row, so a range from 0 returns one item and a range from
        // 1 returns null.
        assertEquals(1, AddressBook.getPhoneBookCount(activity));
        assertEquals(1, AddressBook.readBetween(activity, 0, 9).length);
        assertNull(AddressBook.readBetween(activity, 1, 9));

        item.setId("1");
        item.setTitle(null);
        // An update with a set id returns 0, and the title set to null adds to the removed rows,
        // not the updated ones.
        assertEquals(0, AddressBook.updateItem(activity, item));
        assertEquals(3, provider.getUpdateStatements().size()); // name, mobile, company
        assertEquals(4, provider.getDeleteStatements().size()); // the emptied rows
        // The first delete ends in data2=3, selecting the work phone by its type.
        assertTrue(provider.getDeleteStatements().get(0).getWhere().endsWith("data2=3"));

        // The groups cursor offers a single group, id 5, titled Friends.
        provider.setCursor(Groups.CONTENT_URI, rows("_id,title", new Object[] {5, "Friends"}));
        assertArrayEquals(new String[] {"Friends"}, AddressBook.getAvailableGroupNames(activity));
        assertArrayEquals(new String[] {"Li Lei"}, new String[] {AddressBook.getGroupMembers(activity, "Friends")[0].getName()});
        // A name missing from the groups cursor gives -1. Deleting a known group gives 0 and
        // removes it by its id appended to the groups URI.
        assertEquals(-1, AddressBook.deleteGroup(activity, "Contacts"));
        assertEquals(0, AddressBook.deleteGroup(activity, "Friends"));
        assertEquals(Groups.CONTENT_URI + "/5", provider.getDeletedUris().get(provider.getDeletedUris().size() - 1).toString());
    }

    @Test
    public void callLogIsReadInXfaceTypesAndItsChangesReachTheEngine() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        // One missed call: id 4, number 10086, duration 0, date 1000.
        RoboCursor calls = rows("_id,type,number,duration,date", new Object[] {4, CallLog.Calls.MISSED_TYPE, "10086", 0, 1000L});
        shadowOf(activity.getContentResolver()).setCursor(CallLog.Calls.CONTENT_URI, calls);
        assertEquals(1, CallRecord.getCount(activity, CallRecord.XF_MISSED));
        // The platform's MISSED_TYPE is 3, so this selection argument shows XF_MISSED was turned
        // into the platform type for the query.
        assertArrayEquals(new String[] {"3"}, calls.selectionArgs);
        CallRecordItem record = CallRecord.getRecord(activity, CallRecord.XF_MISSED, 0);
        // On the way out, the row's platform type is mapped back to XF_MISSED.
        assertEquals(Arrays.asList(4, CallRecord.XF_MISSED, "10086", 1000L),
                Arrays.asList(record.getId(), record.getRecordType(), record.getNumber(), record.getStartTime()));
        // Index 1 lies past the single row, which gives null.
        assertNull(CallRecord.getRecord(activity, CallRecord.XF_MISSED, 1));
        assertEquals(0, CallRecord.delete(activity, 4));

        CallRecord.registerCallback(activity, 6);
        activity.getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
        // A change on the call log URI reaches the engine with the registered id 6, followed by 1
        // and the stub row's number.
        assertEquals("onCallLogChange 6 1 10086", LaunchActivityStarter.engine("onCallLogChange"));
    }

    @Test
    public void phoneInfoCallsRingtonesAndSignalServeTheEngine() throws Exception {
        LaunchActivity activity = LaunchActivityStarter.start();
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setDeviceId("860000000000001");
        phone.setSubscriberId("460001234567890");
        phone.setNetworkOperatorName("CMCC");
        phone.setIsNetworkRoaming(true);
        assertEquals(Arrays.asList("860000000000001", "460001234567890", "CMCC"), Arrays.asList(TelephonyUtils.getIMEI(activity),
                TelephonyUtils.getIMSI(activity), TelephonyUtils.getOperatorName(activity)));
        assertTrue(TelephonyUtils.isRoaming(activity));

        // makePhoneCall starts an ACTION_CALL activity with a tel: URI, which the shadow
        // application records as the next started activity.
        TelephonyUtils.makePhoneCall(activity, "10086");
        Intent call = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:10086", call.getAction() + " " + call.getData());
        shadowOf(activity.getContentResolver()).setCursor(TelephonyUtils.SMS_INBOX_URI, rows("_id", new Object[] {1}, new Object[] {2}));
        // The two rows in the inbox cursor count as two unread messages.
        assertEquals(2, TelephonyUtils.getUnreadMessageCount(activity, TelephonyUtils.XF_SMS));
        assertEquals(Arrays.asList(-1, -1), Arrays.asList(TelephonyUtils.getUnreadMessageCount(activity, TelephonyUtils.XF_MMS),
                TelephonyUtils.getUnreadMessageCount(activity, TelephonyUtils.XF_EMAIL))); // no MMS store answers; e-mail has none

        assertEquals(0, TelephonyUtils.setRingtoneVolume(activity, TelephonyUtils.XF_RINGTONE_CALL, 3));
        assertEquals(3, TelephonyUtils.getCurrentRingtoneVolume(activity, TelephonyUtils.XF_RINGTONE_CALL));
        // A ringtone kind the helper does not know, here 5, gives -1.
        assertEquals(-1, TelephonyUtils.getMaxRingtoneVolume(activity, 5));
        // Setting vibration for the call ringtone returns 0 and reads back the same mode.
        assertEquals(0, TelephonyUtils.setRingtoneMode(activity, TelephonyUtils.XF_RINGTONE_CALL, TelephonyUtils.XF_RINGTONE_VIBRATION));
        assertEquals(TelephonyUtils.XF_RINGTONE_VIBRATION, TelephonyUtils.getRingtoneMode(activity, TelephonyUtils.XF_RINGTONE_CALL));

        TelephonyUtils.registerSignalStrengthNotify(8);
        phone.getListener().onSignalStrengthChanged(12); // the listener LaunchActivity registered
        // The engine line carries the registered id 8 and the new strength 12, and getSignalLevel
        // then returns 12.
        assertEquals("signalStrengthChangeNotify 8 12", LaunchActivityStarter.engine("signal"));
        assertEquals(12, TelephonyUtils.getSignalLevel());
    }
}
