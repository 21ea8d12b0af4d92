/*
 * Reads and writes the device address book through the ContactsContract provider, treating each
 * raw contact as one ContactItem. Writes map the item's fields onto typed data rows (name, three
 * phone types, email, postal address, organization with title) through insertData and updateData,
 * and getContent maps them back. Index access lists the IDs of raw contacts not marked deleted, in
 * provider order, and picks by position. Groups are found by title, and membership is kept as
 * GroupMembership data rows. Methods return 0 or -1 as status and null when nothing matches, and
 * every call queries the provider anew.
 */
package com.talridex.phone;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import com.talridex.base.BaseConstant;
import com.talridex.base.BaseUtils;

/**
 * API级别5及以上的通讯录实现(ContactsContract), 联系人的ID为RawContacts的_id
 */
public class AddressBook5_ implements BaseConstant {
    /** 联系人某类数据行的查询条件 */
    private static final String DATA_SELECTION = Data.RAW_CONTACT_ID + "=? and " + Data.MIMETYPE + "=?";

    /**
     * Raw contacts flagged DELETED=1 are excluded, so index, count and update see only live
     * contacts.
     */
    private static final String CONTACT_SELECTION = RawContacts.DELETED + "=0";

    /**
     * 生成一行数据, type为0时不设置类型; data1为号码/名称/地址/公司, data4为职位
     */
    private static ContentValues dataValues(String id, String mimeType, int type, String data1, String data4) {
        ContentValues values = new ContentValues();
        // The provider stores this as a number, so the string id must parse as a long or
        // NumberFormatException is thrown.
        values.put(Data.RAW_CONTACT_ID, Long.valueOf(id));
        values.put(Data.MIMETYPE, mimeType);
        if (type != 0) {
            // DATA2 is the type column; the name row passes 0 and gets none.
            values.put(Data.DATA2, Integer.valueOf(type));
        }
        values.put(Data.DATA1, BaseUtils.isEmpty(data1) ? null : data1);
        // Only organization rows take a second value, the job title; data4 is ignored for every
        // other MIME type.
        if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
            values.put(Organization.TITLE, BaseUtils.isEmpty(data4) ? null : data4);
        }
        return values;
    }

    private static void insertData(ContentResolver resolver, String id, String mimeType, int type, String data1, String data4) {
        // Nothing is inserted when both values are empty, so an absent field leaves no empty row;
        // for organization a title alone is enough.
        if (!BaseUtils.isEmpty(data1) || !BaseUtils.isEmpty(data4)) {
            resolver.insert(Data.CONTENT_URI, dataValues(id, mimeType, type, data1, data4));
        }
    }

    /**
     * 新值为空时删除该行, 否则更新该行, 没有该行时插入
     */
    private static void updateData(ContentResolver resolver, String id, String mimeType, int type, String data1, String data4) {
        // With a nonzero type the match also needs DATA2 equal to it, so a mobile update leaves
        // the home and work phone rows alone, while the name row, with type 0, matches any name
        // row.
        String selection = type == 0 ? DATA_SELECTION : DATA_SELECTION + " and " + Data.DATA2 + "=" + type;
        String[] selectionArgs = {id, mimeType};
        if (BaseUtils.isEmpty(data1) && BaseUtils.isEmpty(data4)) {
            resolver.delete(Data.CONTENT_URI, selection, selectionArgs);
        } else if (resolver.update(Data.CONTENT_URI, dataValues(id, mimeType, type, data1, data4), selection, selectionArgs) == 0) {
            insertData(resolver, id, mimeType, type, data1, data4);
        }
    }

    public static String appendItem(Context ctx, ContactItem item) {
        ContentResolver resolver = ctx.getContentResolver();
        ContentValues values = new ContentValues();
        values.putNull(RawContacts.ACCOUNT_TYPE);
        values.putNull(RawContacts.ACCOUNT_NAME);
        // The new row's URI ends in its _id, which becomes the id for all data rows and is
        // returned.
        String id = resolver.insert(RawContacts.CONTENT_URI, values).getLastPathSegment();
        insertData(resolver, id, StructuredName.CONTENT_ITEM_TYPE, 0, item.getName(), null);
        // Each field goes into its own typed row; insertData skips empty fields, so a contact with
        // only a name gets a single data row.
        insertData(resolver, id, Phone.CONTENT_ITEM_TYPE, Phone.TYPE_MOBILE, item.getMobilePhone(), null);
        insertData(resolver, id, Phone.CONTENT_ITEM_TYPE, Phone.TYPE_HOME, item.getHomePhone(), null);
        insertData(resolver, id, Phone.CONTENT_ITEM_TYPE, Phone.TYPE_WORK, item.getWorkPhone(), null);
        insertData(resolver, id, Email.CONTENT_ITEM_TYPE, Email.TYPE_WORK, item.getEmail(), null);
        insertData(resolver, id, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.TYPE_HOME, item.getAddress(), null);
        insertData(resolver, id, Organization.CONTENT_ITEM_TYPE, Organization.TYPE_WORK, item.getCompany(), item.getTitle());
        return id;
    }

    public static int deleteItem(Context ctx, String id) {
        // Returns 0 whether or not any row matched; the delete count is not used.
        ctx.getContentResolver().delete(RawContacts.CONTENT_URI, RawContacts._ID + "=?", new String[]{id});
        return 0;
    }

    public static ContactItem findItemFromNumber(Context ctx, String number) {
        ContentResolver resolver = ctx.getContentResolver();
        ContactItem item = null;
        // Every phone row is scanned and compared after stripping dashes, so a stored 555-0100
        // matches 5550100, while spaces or other separators are kept and do not match.
        Cursor cursor = resolver.query(Phone.CONTENT_URI, new String[]{Phone.RAW_CONTACT_ID, Phone.NUMBER}, Phone.NUMBER + " is not null", null, null);
        if (cursor == null) {
            return null;
        }
        while (cursor.moveToNext()) {
            String dbnumber = cursor.getString(cursor.getColumnIndexOrThrow(Phone.NUMBER));
            if (dbnumber.replaceAll("-", "").equals(number)) {
                item = getContent(resolver, cursor.getString(cursor.getColumnIndexOrThrow(Phone.RAW_CONTACT_ID)));
                break;
            }
        }
        cursor.close();
        return item;
    }

    /**
     * 读取联系人的全部数据行, 联系人不存在时返回null
     */
    private static ContactItem getContent(ContentResolver resolver, String id) {
        String[] projection = {Data.MIMETYPE, Data.DATA1, Data.DATA2, Organization.TITLE};
        // Reads all data rows of the raw contact in one query and folds them into one item by MIME
        // type.
        Cursor cursor = resolver.query(Data.CONTENT_URI, projection, Data.RAW_CONTACT_ID + "=?", new String[]{id}, null);
        if (cursor == null) {
            return null;
        }
        // A raw contact with no data rows at all is treated as absent and gives null.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        ContactItem item = new ContactItem();
        item.setId(id);
        do {
            String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(Data.MIMETYPE));
            String data = cursor.getString(cursor.getColumnIndexOrThrow(Data.DATA1));
            int type = cursor.getInt(cursor.getColumnIndexOrThrow(Data.DATA2));
            if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                item.setName(data);
            } else if (Phone.CONTENT_ITEM_TYPE.equals(mimeType) && data != null) {
                String number = data.replaceAll("-", "");
                // Phone rows of other types are ignored, and a later row of the same type
                // overwrites an earlier one.
                if (type == Phone.TYPE_MOBILE) {
                    item.setMobilePhone(number);
                } else if (type == Phone.TYPE_HOME) {
                    item.setHomePhone(number);
                } else if (type == Phone.TYPE_WORK) {
                    item.setWorkPhone(number);
                }
            } else if (Email.CONTENT_ITEM_TYPE.equals(mimeType) && item.getEmail() == null) {
                // Reached only while no email is set, so the first email row with a value is kept
                // and later email rows are ignored; the address branch works the same way.
                item.setEmail(data);
            } else if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType) && item.getAddress() == null) {
                item.setAddress(data);
            } else if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                // Unlike email, each organization row overwrites the last, so the last one read
                // wins, title included.
                item.setCompany(data);
                item.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(Organization.TITLE)));
            }
        } while (cursor.moveToNext());
        cursor.close();
        return item;
    }

    public static ContactItem getItemFromIndex(Context ctx, int index) {
        ContentResolver resolver = ctx.getContentResolver();
        // Positions follow the provider's order of live raw contacts, so an index stays valid only
        // while no contact is added or removed.
        String[] ids = queryColumn(resolver, RawContacts.CONTENT_URI, RawContacts._ID, CONTACT_SELECTION, null);
        if (ids == null || index < 0 || index >= ids.length) {
            return null;
        }
        return getContent(resolver, ids[index]);
    }

    /**
     * 读取第first到第last条记录, last超出时截到最后一条
     */
    public static ContactItem[] readBetween(Context ctx, int first, int last) {
        ContentResolver resolver = ctx.getContentResolver();
        String[] ids = queryColumn(resolver, RawContacts.CONTENT_URI, RawContacts._ID, CONTACT_SELECTION, null);
        int count = ids == null ? 0 : ids.length;
        if (first >= count) {
            return null;
        }
        // last is clamped to the final index: with 10 contacts, first 8 and last 20 give min(20,
        // 9) - 8 + 1 = 2 items.
        ContactItem[] items = new ContactItem[Math.min(last, count - 1) - first + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = getContent(resolver, ids[first + i]);
        }
        return items;
    }

    public static int getPhoneBookCount(Context ctx) {
        // Counts the same live raw contacts the index methods list; -1 means the provider returned
        // no cursor.
        Cursor cursor = ctx.getContentResolver().query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID}, CONTACT_SELECTION, null, null);
        if (cursor == null) {
            return -1;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public static int updateItem(Context ctx, ContactItem ci) {
        String id = ci.getId();
        ContentResolver resolver = ctx.getContentResolver();
        // Checks that the contact exists and is not marked deleted before touching its rows;
        // otherwise it returns -1 and changes nothing.
        Cursor cursor = resolver.query(RawContacts.CONTENT_URI, new String[]{RawContacts._ID}, RawContacts._ID + "=? and " + CONTACT_SELECTION, new String[]{id}, null);
        if (cursor == null) {
            return -1;
        }
        int count = cursor.getCount();
        cursor.close();
        if (count == 0) {
            return -1;
        }
        // Every field is written, so an empty field in ci deletes the stored row; callers must
        // pass the whole contact, not only changed fields.
        updateData(resolver, id, StructuredName.CONTENT_ITEM_TYPE, 0, ci.getName(), null);
        updateData(resolver, id, Phone.CONTENT_ITEM_TYPE, Phone.TYPE_MOBILE, ci.getMobilePhone(), null);
        updateData(resolver, id, Phone.CONTENT_ITEM_TYPE, Phone.TYPE_WORK, ci.getWorkPhone(), null);
        updateData(resolver, id, Phone.CONTENT_ITEM_TYPE, Phone.TYPE_HOME, ci.getHomePhone(), null);
        updateData(resolver, id, Email.CONTENT_ITEM_TYPE, Email.TYPE_WORK, ci.getEmail(), null);
        updateData(resolver, id, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.TYPE_HOME, ci.getAddress(), null);
        updateData(resolver, id, Organization.CONTENT_ITEM_TYPE, Organization.TYPE_WORK, ci.getCompany(), ci.getTitle());
        return 0;
    }

    /**
     * 按条件查询一列, 没有结果时返回null
     */
    private static String[] queryColumn(ContentResolver resolver, Uri uri, String column, String selection, String[] selectionArgs) {
        String[] values = null;
        Cursor cursor = resolver.query(uri, new String[]{column}, selection, selectionArgs, null);
        // With no rows the result stays null rather than an empty array, so callers test for null.
        if (cursor != null && cursor.moveToFirst()) {
            values = new String[cursor.getCount()];
            int i = 0;
            do {
                values[i++] = cursor.getString(cursor.getColumnIndexOrThrow(column));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return values;
    }

    private static String getGroupIdByName(ContentResolver resolver, String groupName) {
        // Matches on title only; if several live groups share a title, the first returned is used.
        String[] ids = queryColumn(resolver, Groups.CONTENT_URI, Groups._ID, Groups.TITLE + "=? and " + Groups.DELETED + "=0", new String[]{groupName});
        return ids == null ? null : ids[0];
    }

    public static String[] getGroupNamesOfItem(Context ctx, String id) {
        ContentResolver resolver = ctx.getContentResolver();
        // Membership rows hold the group's row ID, and each one is then turned into a title with
        // one query per group.
        String[] groupIds = queryColumn(resolver, Data.CONTENT_URI, GroupMembership.GROUP_ROW_ID, DATA_SELECTION, new String[]{id, GroupMembership.CONTENT_ITEM_TYPE});
        if (groupIds == null) {
            return null;
        }
        String[] names = new String[groupIds.length];
        for (int i = 0; i < groupIds.length; i++) {
            String[] name = queryColumn(resolver, Groups.CONTENT_URI, Groups.TITLE, Groups._ID + "=?", new String[]{groupIds[i]});
            names[i] = name == null ? null : name[0];
        }
        return names;
    }

    public static int addItemToGroup(Context ctx, String personId, String groupName) {
        ContentResolver resolver = ctx.getContentResolver();
        String groupId = getGroupIdByName(resolver, groupName);
        if (groupId == null) {
            return -1;
        }
        String selection = DATA_SELECTION + " and " + GroupMembership.GROUP_ROW_ID + "=?";
        // Inserts only when no membership row for this contact and group exists, so adding twice
        // leaves one row.
        if (queryColumn(resolver, Data.CONTENT_URI, Data._ID, selection, new String[]{personId, GroupMembership.CONTENT_ITEM_TYPE, groupId}) == null) {
            ContentValues values = new ContentValues();
            values.put(GroupMembership.RAW_CONTACT_ID, Long.valueOf(personId));
            values.put(GroupMembership.MIMETYPE, GroupMembership.CONTENT_ITEM_TYPE);
            values.put(GroupMembership.GROUP_ROW_ID, Long.valueOf(groupId));
            resolver.insert(Data.CONTENT_URI, values);
        }
        return 0;
    }

    public static int removeItemFromGroup(Context ctx, String personId, String groupName) {
        ContentResolver resolver = ctx.getContentResolver();
        String groupId = getGroupIdByName(resolver, groupName);
        if (groupId != null) {
            String selection = DATA_SELECTION + " and " + GroupMembership.GROUP_ROW_ID + "=?";
            // Removes all membership rows of this contact in that group; an unknown group or a
            // non-member changes nothing and still returns 0.
            resolver.delete(Data.CONTENT_URI, selection, new String[]{personId, GroupMembership.CONTENT_ITEM_TYPE, groupId});
        }
        return 0;
    }

    public static String[] getAvailableGroupNames(Context ctx) {
        return queryColumn(ctx.getContentResolver(), Groups.CONTENT_URI, Groups.TITLE, Groups.DELETED + "=0", null);
    }

    public static int createGroup(Context ctx, String groupName) {
        ContentResolver resolver = ctx.getContentResolver();
        // Creates the group only when no live group has that title, so repeated calls make one
        // group.
        if (getGroupIdByName(resolver, groupName) == null) {
            ContentValues values = new ContentValues(1);
            values.put(Groups.TITLE, groupName);
            resolver.insert(Groups.CONTENT_URI, values);
        }
        return 0;
    }

    public static int deleteGroup(Context ctx, String groupName) {
        // Only the exact title Contacts is refused with -1; any other name, known or unknown,
        // returns 0.
        if (groupName.equals("Contacts")) {
            Log.i("xface", "Can not delete default group--\"Contacts\"");
            return -1;
        }
        ContentResolver resolver = ctx.getContentResolver();
        String groupId = getGroupIdByName(resolver, groupName);
        if (groupId != null) {
            resolver.delete(ContentUris.withAppendedId(Groups.CONTENT_URI, Long.parseLong(groupId)), null, null);
        }
        return 0;
    }

    public static ContactItem[] getGroupMembers(Context ctx, String groupName) {
        ContentResolver resolver = ctx.getContentResolver();
        String groupId = getGroupIdByName(resolver, groupName);
        if (groupId == null) {
            return null;
        }
        // Matches membership rows by group alone, across all contacts, then reads each member in
        // full.
        String selection = Data.MIMETYPE + "=? and " + GroupMembership.GROUP_ROW_ID + "=?";
        String[] ids = queryColumn(resolver, Data.CONTENT_URI, GroupMembership.RAW_CONTACT_ID, selection, new String[]{GroupMembership.CONTENT_ITEM_TYPE, groupId});
        if (ids == null) {
            return null;
        }
        ContactItem[] itemList = new ContactItem[ids.length];
        for (int i = 0; i < ids.length; i++) {
            itemList[i] = getContent(resolver, ids[i]);
        }
        return itemList;
    }
}
