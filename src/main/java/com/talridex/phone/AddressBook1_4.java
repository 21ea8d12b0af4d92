/*
 * Static helpers that read and write the phone's address book through the
 * android.provider.Contacts tables (People, Phones, ContactMethods, Organizations, Groups and
 * GroupMembership), mapping a person row and its child rows to and from a ContactItem. appendItem
 * and updateItem write the person row first and then add or change one child row per phone type,
 * email, postal address and organization, all addressed under that person's URI. getContent and
 * getGroupMembers read the person row and then fill the item through getPhones, getEmailAndAddr
 * and getCompanyAndTitle. Group helpers turn a group name into a group _id or membership rows. No
 * fields hold state; every method works only from the Context or ContentResolver it is given.
 */
package com.talridex.phone;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.util.Log;

import com.talridex.base.BaseConstant;
import com.talridex.base.BaseUtils;

public class AddressBook1_4 implements BaseConstant {
    /**
     * Adds one phone row under the person's phones directory. A number that BaseUtils.isEmpty
     * treats as empty writes no row, so callers can pass blank fields without checking them first.
     */
    private static void insertPhone(ContentResolver resolver, Uri newPerson, String number, int type) {
        if (!BaseUtils.isEmpty(number)) {
            ContentValues values = new ContentValues();
            Uri nURI = Uri.withAppendedPath(newPerson, Contacts.People.Phones.CONTENT_DIRECTORY);
            values.put("type", Integer.valueOf(type));
            values.put("number", number);
            resolver.insert(nURI, values);
        }
    }

    /**
     * Adds one contact-method row and takes its type from kind: KIND_EMAIL is stored as TYPE_WORK
     * and any other kind as TYPE_HOME. getEmailAndAddr and updateContactMethod search for these
     * same type and kind pairs, so a new row written with a different pairing would not be found
     * by them.
     */
    private static void insertEmailOrAddr(ContentResolver resolver, Uri uri, String value, int kind) {
        if (!BaseUtils.isEmpty(value)) {
            int type = kind == Contacts.KIND_EMAIL ? Contacts.ContactMethods.TYPE_WORK : Contacts.ContactMethods.TYPE_HOME;
            ContentValues values = new ContentValues();
            Uri nURI = Uri.withAppendedPath(uri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
            values.put("kind", Integer.valueOf(kind));
            values.put("data", value);
            values.put("type", Integer.valueOf(type));
            resolver.insert(nURI, values);
        }
    }

    /**
     * Creates a person in the My Contacts group, then adds up to three phone rows, an email, a
     * postal address and an organization row, skipping empty fields. Returns the new person's id
     * as the last segment of its URI, e.g. a URI ending in people/42 gives "42".
     */
    public static String appendItem(Context ctx, ContactItem item) {
        String name = item.getName();
        String mobile = item.getMobilePhone();
        String home = item.getHomePhone();
        String work = item.getWorkPhone();
        String email = item.getEmail();
        String address = item.getAddress();
        String company = item.getCompany();
        String title = item.getTitle();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("starred", 0);
        ContentResolver resolver = ctx.getContentResolver();
        // Every child insert below is appended to this returned person URI, so it has to exist
        // before any of them run.
        Uri newPerson = Contacts.People.createPersonInMyContactsGroup(resolver, values);
        insertPhone(resolver, newPerson, mobile, Contacts.Phones.TYPE_MOBILE);
        insertPhone(resolver, newPerson, home, Contacts.Phones.TYPE_HOME);
        insertPhone(resolver, newPerson, work, Contacts.Phones.TYPE_WORK);
        insertEmailOrAddr(resolver, newPerson, email, Contacts.KIND_EMAIL);
        insertEmailOrAddr(resolver, newPerson, address, Contacts.KIND_POSTAL);
        // The ContentValues object is reused. Clearing it drops name and starred, so the size
        // check below counts only company and title.
        values.clear();
        if (!BaseUtils.isEmpty(company)) {
            values.put("company", company);
        }
        if (!BaseUtils.isEmpty(title)) {
            values.put("title", title);
        }
        // An organization row is written only when company or title is present. Company "Acme"
        // with an empty title gives {company, type}.
        if (values.size() > 0) {
            values.put("type", Contacts.Organizations.TYPE_WORK);
            Uri ppURI = Uri.withAppendedPath(newPerson, "organizations");
            resolver.insert(ppURI, values);
        }
        return newPerson.getLastPathSegment();
    }

    /**
     * Deletes the person row with this _id and returns 0 whatever the delete count is.
     */
    public static int deleteItem(Context ctx, String id) {
        ctx.getContentResolver().delete(Contacts.People.CONTENT_URI, "_id=?", new String[]{id});
        return 0;
    }

    /**
     * Scans every phone row that has a number, strips dashes from each stored number and compares
     * the result exactly with the argument. Stored "555-0100" matches "5550100" but not "555
     * 0100". The first match's person is loaded in full through getContent. No match or a null
     * cursor gives null.
     */
    public static ContactItem findItemFromNumber(Context ctx, String number) {
        ContentResolver resolver = ctx.getContentResolver();
        ContactItem item = null;
        Cursor cursor = resolver.query(Contacts.Phones.CONTENT_URI, new String[]{"person", "number"}, "number is not null", null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String dbnumber = cursor.getString(cursor.getColumnIndexOrThrow("number"));
                String plainNumber = dbnumber.replaceAll("-", "");
                // Only the stored side loses its dashes, so the argument must already be free of
                // them to match.
                if (plainNumber.equals(number)) {
                    String id = cursor.getString(cursor.getColumnIndex("person"));
                    item = getContent(resolver, id);
                    break;
                }
            } while (cursor.moveToNext());
            cursor.close();
            return item;
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Loads one person by id. It reads the name, then fills phones, email, address, company and
     * title from the child tables. Returns null when the cursor is null or no row has that id. The
     * id is written into the selection and also parsed with Long.parseLong, so it must be a
     * decimal row id.
     */
    private static ContactItem getContent(ContentResolver resolver, String id) {
        ContactItem item = new ContactItem();
        Cursor cursor = resolver.query(Contacts.People.CONTENT_URI, new String[]{"_id", "name"}, "people._id=" + id, null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            item.setId(id);
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            // The person cursor is closed before the child queries run, and each of those opens
            // its own cursor.
            cursor.close();
            Uri personUri = ContentUris.withAppendedId(Contacts.People.CONTENT_URI, Long.parseLong(id));
            getPhones(resolver, personUri, item);
            getEmailAndAddr(resolver, personUri, item);
            getCompanyAndTitle(resolver, personUri, item);
            return item;
        }
        cursor.close();
        return null;
    }

    /**
     * Fills mobile, home and work numbers with dashes removed. When a person has several rows of
     * one type, each row overwrites the one before, so the last row the cursor returns wins. With
     * no rows, item is left unchanged.
     */
    private static void getPhones(ContentResolver resolver, Uri personUri, ContactItem item) {
        Uri uri = Uri.withAppendedPath(personUri, Contacts.People.Phones.CONTENT_DIRECTORY);
        String[] projection = {"number", "type"};
        String selection = "number is not null and type in (?,?,?)";
        String[] selectionArgs = {String.valueOf(Contacts.Phones.TYPE_MOBILE), String.valueOf(Contacts.Phones.TYPE_HOME), String.valueOf(Contacts.Phones.TYPE_WORK)};
        Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);
        if (cursor == null || !cursor.moveToFirst()) {
            return;
        }
        do {
            String number = cursor.getString(cursor.getColumnIndexOrThrow("number"));
            int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            String plainNumber = number.replaceAll("-", "");
            if (type == Contacts.Phones.TYPE_MOBILE) {
                item.setMobilePhone(plainNumber);
            } else if (type == Contacts.Phones.TYPE_HOME) {
                item.setHomePhone(plainNumber);
            } else if (type == Contacts.Phones.TYPE_WORK) {
                item.setWorkPhone(plainNumber);
            }
        } while (cursor.moveToNext());
        cursor.close();
    }

    /**
     * Copies company and title from the first organization row that has either one. Either value
     * can come back null when only the other is set.
     */
    private static void getCompanyAndTitle(ContentResolver resolver, Uri personUri, ContactItem item) {
        Uri comUri = Uri.withAppendedPath(personUri, "organizations");
        String[] projection = {"company", "title"};
        String selection = "company is not null or title is not null";
        Cursor cmCursor = resolver.query(comUri, projection, selection, null, null);
        if (cmCursor != null && cmCursor.moveToFirst()) {
            item.setCompany(cmCursor.getString(cmCursor.getColumnIndex("company")));
            item.setTitle(cmCursor.getString(cmCursor.getColumnIndex("title")));
        }
        if (cmCursor != null) {
            cmCursor.close();
        }
    }

    /**
     * Reads the work email and the home postal address, the same pairs that insertEmailOrAddr
     * writes. Unlike getPhones, it keeps the first row of each kind, and the found flags skip any
     * later rows of that kind.
     */
    private static void getEmailAndAddr(ContentResolver resolver, Uri personUri, ContactItem item) {
        String[] projection = {"kind", "data"};
        String selection = "data is not null and ((type=? and kind=?) or (type=? and kind=?))";
        String[] selectionArgs = {String.valueOf(Contacts.ContactMethods.TYPE_WORK), String.valueOf(Contacts.KIND_EMAIL), String.valueOf(Contacts.ContactMethods.TYPE_HOME), String.valueOf(Contacts.KIND_POSTAL)};
        Uri comUri = Uri.withAppendedPath(personUri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
        Cursor cmCursor = resolver.query(comUri, projection, selection, selectionArgs, null);
        if (cmCursor == null || !cmCursor.moveToFirst()) {
            if (cmCursor != null) {
                cmCursor.close();
                return;
            }
            return;
        }
        boolean emailFound = false;
        boolean addressFound = false;
        do {
            int kind = cmCursor.getInt(cmCursor.getColumnIndex("kind"));
            String data = cmCursor.getString(cmCursor.getColumnIndex("data"));
            if (kind == Contacts.KIND_EMAIL && !emailFound) {
                emailFound = true;
                item.setEmail(data);
            } else if (kind == Contacts.KIND_POSTAL && !addressFound) {
                addressFound = true;
                item.setAddress(data);
            }
        } while (cmCursor.moveToNext());
        if (cmCursor != null) {
            cmCursor.close();
        }
    }

    /**
     * Returns the contact at a zero-based position by stepping a People cursor forward index
     * times, then loading that _id through getContent. This query gives no sort order, while
     * getPhoneBookCount sorts by name. index must lie from 0 to count minus 1.
     */
    public static ContactItem getItemFromIndex(Context ctx, int index) {
        ContentResolver resolver = ctx.getContentResolver();
        Cursor cursor = resolver.query(Contacts.People.CONTENT_URI, new String[]{"_id"}, null, null, null);
        if (cursor == null) {
            return null;
        }
        cursor.moveToPosition(0);
        for (int i = 0; i < index; i++) {
            cursor.moveToNext();
        }
        String id = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        ContactItem item = getContent(resolver, id);
        cursor.close();
        return item;
    }

    /**
     * Loads the contacts at positions first to last, both included, and clamps last to count minus
     * 1. With count 10, first 8 and last 20, last becomes 9 and the array holds 2 items. A first
     * at or past count returns null. A count of -1, from a null cursor, therefore returns null for
     * any first of 0 or more. Each element runs its own People query.
     */
    public static ContactItem[] readBetween(Context ctx, int first, int last) {
        int count = getPhoneBookCount(ctx);
        if (first >= count) {
            return null;
        }
        if (last >= count) {
            last = count - 1;
        }
        ContactItem[] items = new ContactItem[(last - first) + 1];
        for (int i = first; i <= last; i++) {
            items[i - first] = getItemFromIndex(ctx, i);
        }
        return items;
    }

    /**
     * Counts all People rows. -1 means the query returned no cursor, which callers can tell apart
     * from 0 for an empty book.
     */
    public static int getPhoneBookCount(Context ctx) {
        int count;
        Uri uri = Contacts.People.CONTENT_URI;
        ContentResolver resolver = ctx.getContentResolver();
        Cursor cursor = resolver.query(uri, new String[]{"_id"}, null, null, "name ASC");
        if (cursor == null) {
            count = -1;
        } else {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Brings one contact-method row, chosen by kind and type given as decimal strings, in line
     * with newData, acting on the first matching row. If the row holds data and newData is empty,
     * the row is deleted. If newData is present, the row is updated, or inserted when its data is
     * null. If no row exists, insertEmailOrAddr adds one, skips empty data and works out the type
     * from kind again.
     */
    private static void updateContactMethod(ContentResolver resolver, Uri peopleUri, String newData, String kind, String typeOfContactMethod) {
        Uri contactMethodsUri = Uri.withAppendedPath(peopleUri, Contacts.People.ContactMethods.CONTENT_DIRECTORY);
        String selection = "kind=? and type=?";
        String[] selectionArgs = {kind, typeOfContactMethod};
        String[] projection = {"_id", "data"};
        Cursor cursor = resolver.query(contactMethodsUri, projection, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            String contactMethodId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            // The row is addressed by its own _id in the top-level ContactMethods table, not under
            // the person URI.
            Uri uri = Uri.withAppendedPath(Contacts.ContactMethods.CONTENT_URI, contactMethodId);
            String oldData = cursor.getString(cursor.getColumnIndexOrThrow("data"));
            if (oldData != null && BaseUtils.isEmpty(newData)) {
                resolver.delete(uri, null, null);
            } else if (!BaseUtils.isEmpty(newData)) {
                ContentValues values = new ContentValues(3);
                values.put("kind", kind);
                values.put("type", typeOfContactMethod);
                values.put("data", newData);
                if (oldData == null) {
                    resolver.insert(uri, values);
                } else {
                    resolver.update(uri, values, null, null);
                }
            }
        } else if (cursor != null) {
            // no such row yet: add it
            insertEmailOrAddr(resolver, peopleUri, newData, Integer.parseInt(kind));
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Same delete, update or insert logic as updateContactMethod, applied to the first phone row
     * of one type. The type string is written straight into the selection, so it must be a decimal
     * type value. When no row of that type exists, insertPhone adds one, or nothing when the
     * number is empty.
     */
    private static void updatePhone(ContentResolver resolver, Uri peopleUri, String newPhoneNumber, String type) {
        Uri phoneNumbersUri = Uri.withAppendedPath(peopleUri, Contacts.People.Phones.CONTENT_DIRECTORY);
        String selection = "type=" + type;
        String[] projection = {"_id", "number"};
        Cursor cursor = resolver.query(phoneNumbersUri, projection, selection, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String phoneId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            String phoneNumber = cursor.getString(cursor.getColumnIndexOrThrow("number"));
            Uri uri = Uri.withAppendedPath(Contacts.Phones.CONTENT_URI, phoneId);
            if (phoneNumber != null && BaseUtils.isEmpty(newPhoneNumber)) {
                resolver.delete(uri, null, null);
            } else if (!BaseUtils.isEmpty(newPhoneNumber)) {
                ContentValues values = new ContentValues(2);
                values.put("type", type);
                values.put("number", newPhoneNumber);
                if (phoneNumber == null) {
                    resolver.insert(uri, values);
                } else {
                    resolver.update(uri, values, null, null);
                }
            }
        } else if (cursor != null) {
            // no phone row of this type yet: add it
            insertPhone(resolver, peopleUri, newPhoneNumber, Integer.parseInt(type));
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Acts on the first organization row whose type is 1. If both company and title are empty and
     * the row holds something, it is deleted. Otherwise only the non-empty fields are written, so
     * an empty company in an update leaves the stored company as it was. With no row, a new one is
     * inserted under the person, and any empty field is stored as null.
     */
    private static void updateOrganization(ContentResolver resolver, Uri peopleUri, String company, String title) {
        Uri organizationsUri = Uri.withAppendedPath(peopleUri, "organizations");
        String[] projection = {"_id", "company", "title"};
        String selection = "type=1";
        Cursor cursor = resolver.query(organizationsUri, projection, selection, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String organizationId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            String oldCompany = cursor.getString(cursor.getColumnIndexOrThrow("company"));
            String oldTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            Uri uri = Uri.withAppendedPath(Contacts.Organizations.CONTENT_URI, organizationId);
            if ((oldCompany != null || oldTitle != null) && BaseUtils.isEmpty(company) && BaseUtils.isEmpty(title)) {
                resolver.delete(uri, null, null);
            } else if (!BaseUtils.isEmpty(company) || !BaseUtils.isEmpty(title)) {
                ContentValues values = new ContentValues(3);
                values.put("type", Contacts.Organizations.TYPE_WORK);
                if (!BaseUtils.isEmpty(company)) {
                    values.put("company", company);
                }
                if (!BaseUtils.isEmpty(title)) {
                    values.put("title", title);
                }
                // A matched row with neither company nor title is treated like a missing one and
                // goes to insert rather than update.
                if (oldCompany == null && oldTitle == null) {
                    resolver.insert(uri, values);
                } else {
                    resolver.update(uri, values, null, null);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        } else if (cursor != null) {
            // no organization row yet: add one
            if (!BaseUtils.isEmpty(company) || !BaseUtils.isEmpty(title)) {
                ContentValues values = new ContentValues(3);
                values.put("type", Contacts.Organizations.TYPE_WORK);
                values.put("company", BaseUtils.isEmpty(company) ? null : company);
                values.put("title", BaseUtils.isEmpty(title) ? null : title);
                resolver.insert(organizationsUri, values);
            }
            cursor.close();
        }
    }

    /**
     * Writes the name first. If no person row was updated, for instance because the id is unknown,
     * it returns -1 and leaves every child row alone. Otherwise it brings the three phone types,
     * work email, home address and organization into line with ci and returns 0. Empty fields in
     * ci remove the matching stored rows. ci's id goes into the URI, so it must be set.
     */
    public static int updateItem(Context ctx, ContactItem ci) {
        int result;
        Uri people = Uri.withAppendedPath(Contacts.People.CONTENT_URI, ci.getId());
        ContentValues values = new ContentValues();
        String mobilePhone = ci.getMobilePhone();
        String homePhone = ci.getHomePhone();
        String workPhone = ci.getWorkPhone();
        String email = ci.getEmail();
        String address = ci.getAddress();
        String title = ci.getTitle();
        String company = ci.getCompany();
        ContentResolver resolver = ctx.getContentResolver();
        values.put("name", ci.getName());
        if (resolver.update(people, values, null, null) == 0) {
            result = -1;
        } else {
            updatePhone(resolver, people, mobilePhone, String.valueOf(Contacts.Phones.TYPE_MOBILE));
            updatePhone(resolver, people, workPhone, String.valueOf(Contacts.Phones.TYPE_WORK));
            updatePhone(resolver, people, homePhone, String.valueOf(Contacts.Phones.TYPE_HOME));
            updateContactMethod(resolver, people, email, String.valueOf(Contacts.KIND_EMAIL), String.valueOf(Contacts.ContactMethods.TYPE_WORK));
            updateContactMethod(resolver, people, address, String.valueOf(Contacts.KIND_POSTAL), String.valueOf(Contacts.ContactMethods.TYPE_HOME));
            updateOrganization(resolver, people, company, title);
            result = 0;
        }
        return result;
    }

    /**
     * Lists the names of the groups the person belongs to, sizing the array from the cursor's
     * count. Returns null when there is no membership or the query fails.
     */
    public static String[] getGroupNamesOfItem(Context ctx, String id) {
        int i = 0;
        String[] names = null;
        Uri gpuri = Contacts.GroupMembership.CONTENT_URI;
        Cursor cursor = ctx.getContentResolver().query(gpuri, new String[]{"name"}, "person=?", new String[]{String.valueOf(id)}, null);
        if (cursor != null && cursor.moveToFirst()) {
            names = new String[cursor.getCount()];
            do {
                names[i] = cursor.getString(cursor.getColumnIndex("name"));
                i++;
            } while (cursor.moveToNext());
            cursor.close();
        }
        return names;
    }

    /**
     * Returns 0 without writing when the person is already in the group. Returns -1 when no group
     * has that name. Otherwise it links the person by group _id, not by name.
     */
    public static int addItemToGroup(Context ctx, String personId, String groupName) {
        ContentResolver resolver = ctx.getContentResolver();
        if (isContactInGroup(personId, groupName, resolver)) {
            return 0;
        }
        String groupId = getGroupIdByName(resolver, groupName);
        if (groupId == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("person", personId);
        values.put("group_id", groupId);
        resolver.insert(Contacts.GroupMembership.CONTENT_URI, values);
        return 0;
    }

    /**
     * Returns the _id of the first group with this name, or null when none matches or the cursor
     * is null.
     */
    private static String getGroupIdByName(ContentResolver resolver, String groupName) {
        String groupID = null;
        String selection = "name=?";
        Cursor cursor = resolver.query(Contacts.Groups.CONTENT_URI, new String[]{"_id"}, selection, new String[]{String.valueOf(groupName)}, null);
        if (cursor != null && cursor.moveToFirst()) {
            groupID = cursor.getString(cursor.getColumnIndex("_id"));
            cursor.close();
        }
        return groupID;
    }

    /**
     * True when at least one membership row links this person to a group of this name. The match
     * uses the name column of the membership table directly.
     */
    private static boolean isContactInGroup(String personId, String groupName, ContentResolver resolver) {
        String[] projection = {"_id", "name"};
        String selection = "person=? and name=?";
        String[] selectionArgs = {personId, groupName};
        Cursor cursor = resolver.query(Contacts.GroupMembership.CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor != null && cursor.getCount() != 0) {
            cursor.close();
            return true;
        }
        return false;
    }

    /**
     * Deletes the first membership row that links the person to the named group. Returns 0 whether
     * or not a row was found.
     */
    public static int removeItemFromGroup(Context ctx, String personId, String groupName) {
        ContentResolver resolver = ctx.getContentResolver();
        String[] projection = {"_id"};
        String selection = "person=? and name=?";
        String[] selectionArgs = {personId, groupName};
        Cursor cursor = resolver.query(Contacts.GroupMembership.CONTENT_URI, projection, selection, selectionArgs, null);
        if (cursor == null) {
            return 0;
        }
        if (!cursor.moveToFirst() || cursor.getCount() == 0) {
            cursor.close();
            return 0;
        }
        String gpId = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
        Uri gpuri = Uri.withAppendedPath(Contacts.GroupMembership.CONTENT_URI, gpId);
        resolver.delete(gpuri, null, null);
        cursor.close();
        return 0;
    }

    /**
     * Lists every group name in cursor order. Returns null when there are no groups or the query
     * fails.
     */
    public static String[] getAvailableGroupNames(Context ctx) {
        String[] groupList = null;
        Uri uri = Contacts.Groups.CONTENT_URI;
        Cursor cursor = ctx.getContentResolver().query(uri, new String[]{"name"}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            groupList = new String[cursor.getCount()];
            int i = 0;
            do {
                groupList[i] = cursor.getString(cursor.getColumnIndex("name"));
                i++;
            } while (cursor.moveToNext());
            cursor.close();
        }
        return groupList;
    }

    /**
     * False both when the query returns no cursor and when no group has the name.
     */
    private static boolean isGroupExist(ContentResolver resolver, String groupName) {
        Cursor cursor = resolver.query(Contacts.Groups.CONTENT_URI, new String[]{"_id"}, "name=?", new String[]{String.valueOf(groupName)}, null);
        if (cursor == null) {
            return false;
        }
        boolean ret = cursor.getCount() != 0;
        cursor.close();
        return ret;
    }

    /**
     * Inserts the group only when the name is not already present, so calling it twice does not
     * create a duplicate. Returns 0 either way.
     */
    public static int createGroup(Context ctx, String groupName) {
        ContentResolver resolver = ctx.getContentResolver();
        if (!isGroupExist(resolver, groupName)) {
            ContentValues values = new ContentValues(1);
            values.put("name", groupName);
            ctx.getContentResolver().insert(Contacts.Groups.CONTENT_URI, values);
        }
        return 0;
    }

    /**
     * The group named "Contacts" is refused with -1. An unknown name returns 0 and changes
     * nothing. Otherwise the first group with that name is deleted through its _id URI.
     */
    public static int deleteGroup(Context ctx, String groupName) {
        if (groupName.equals("Contacts")) {
            Log.i("xface", "Can not delete default group--\"Contacts\"");
            return -1;
        }
        ContentResolver resolver = ctx.getContentResolver();
        String groupId = getGroupIdByName(resolver, groupName);
        if (groupId == null) {
            return 0;
        }
        Uri groupUri = Uri.withAppendedPath(Contacts.Groups.CONTENT_URI, groupId);
        resolver.delete(groupUri, null, null);
        return 0;
    }

    /**
     * Loads every member of the named group with a single People query filtered by an id list.
     * Each member is filled the same way getContent fills one. Returns null for a group with no
     * members, a null cursor or no matching people.
     */
    public static ContactItem[] getGroupMembers(Context ctx, String groupName) {
        ContentResolver resolver = ctx.getContentResolver();
        String whereClause = getWhereClauseOfQuery(resolver, groupName);
        // a group without members yields no clause, which would select every contact
        if (whereClause == null) {
            return null;
        }
        Cursor cursor = resolver.query(Contacts.People.CONTENT_URI, new String[]{"_id", "name"}, whereClause, null, null);
        if (cursor == null) {
            return null;
        }
        if (!cursor.moveToFirst() || cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        ContactItem[] itemList = new ContactItem[cursor.getCount()];
        int i = 0;
        do {
            ContactItem item = new ContactItem();
            item.setId(cursor.getString(cursor.getColumnIndex("_id")));
            item.setName(cursor.getString(cursor.getColumnIndex("name")));
            // Rebuilds the person URI from the _id column, which therefore has to parse as a long.
            Uri personUri = ContentUris.withAppendedId(Contacts.People.CONTENT_URI, Long.parseLong(item.getId()));
            getPhones(resolver, personUri, item);
            getEmailAndAddr(resolver, personUri, item);
            getCompanyAndTitle(resolver, personUri, item);
            itemList[i] = item;
            i++;
        } while (cursor.moveToNext());
        cursor.close();
        return itemList;
    }

    /**
     * Builds an "in" clause from the person column of the group's membership rows; ids 3 and 7
     * give "people._id in (3, 7)". Ids are copied without quotes, so they are numeric row ids.
     * Returns null when the group has no members.
     */
    private static String getWhereClauseOfQuery(ContentResolver resolver, String groupName) {
        String[] gprjection = {"person", "name"};
        String gpselection = "name=? and person is not null";
        String[] gpselectionArgs = {groupName};
        Cursor cursor = resolver.query(Contacts.GroupMembership.CONTENT_URI, gprjection, gpselection, gpselectionArgs, null);
        if (cursor == null || !cursor.moveToFirst()) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        String whereClause = null;
        do {
            String item = cursor.getString(cursor.getColumnIndex("person"));
            // The first id opens the clause and each later id is added after a comma. The closing
            // parenthesis is added once, after the loop.
            whereClause = whereClause == null ? "people._id in (" + item : whereClause + ", " + item;
        } while (cursor.moveToNext());
        if (whereClause != null) {
            whereClause = whereClause + ")";
        }
        cursor.close();
        return whereClause;
    }
}
