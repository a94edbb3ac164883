/*
 * Each account has one row in the numbers table (police, fire department, general emergency) and
 * zero or more rows in the contacts table, ordered by a position column. Loading reads the numbers
 * row first and returns null when it is missing, then appends the contacts in position order to
 * the new object's list. Saving replaces the numbers row and rewrites all of the account's
 * contacts in one transaction, so a failure part way leaves the earlier set in place. Both
 * operations share one helper, created on first use.
 */
package beldanix.shsm.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velravik.sdk.utils.ContextUtil;

import beldanix.shsm.data.EmergencyContacts;

/**
 * Keeps each account's emergency numbers and its own contacts in SQLite. It is built without a
 * Context, so it opens the database on first use from the one the camera SDK was installed with.
 */
public class SqliteEmergencyContactsDal implements EmergencyContactsDal {
    private static final String DB_NAME = "EmergencyContacts";
    private static final int DB_VERSION = 1;
    private static final String NUMBERS = "numbers";
    private static final String CONTACTS = "contacts";

    private SQLiteOpenHelper helper;

    /**
     * Synchronized so two threads cannot each create a helper on first use; later calls reuse that
     * helper, which keeps its writable database open and returns it again.
     */
    private synchronized SQLiteDatabase database() {
        if (helper == null) {
            helper = new Helper(ContextUtil.get().getContext());
        }
        return helper.getWritableDatabase();
    }

    @Override
    public EmergencyContacts loadEmergencyContactsForAccount(String account) {
        // A null account is answered as nothing saved, without touching the database.
        if (account == null) {
            return null;
        }
        SQLiteDatabase db = database();
        EmergencyContacts contacts;
        try (Cursor cursor = db.rawQuery("select police, fire_department, emergency from " + NUMBERS
                                         + " where account = ?", new String[]{account})) {
            // The numbers row decides whether the account has anything saved: contacts without one
            // are never returned.
            if (!cursor.moveToFirst()) {
                return null;
            }
            contacts = new EmergencyContacts(account, cursor.getString(0), cursor.getString(1), cursor.getString(2));
        }
        try (Cursor cursor = db.rawQuery("select name, phone from " + CONTACTS
                                         + " where account = ? order by position", new String[]{account})) {
            while (cursor.moveToNext()) {
                contacts.getEmergencyContacts().add(
                        new EmergencyContacts.EmergencyContact(cursor.getString(0), cursor.getString(1)));
            }
        }
        return contacts;
    }

    @Override
    public void saveEmergencyContacts(EmergencyContacts emergencyContacts) {
        SQLiteDatabase db = database();
        String[] account = {emergencyContacts.getAccount()};
        db.beginTransaction();
        try {
            ContentValues numbers = new ContentValues();
            numbers.put("account", emergencyContacts.getAccount());
            numbers.put("police", emergencyContacts.getPolice());
            numbers.put("fire_department", emergencyContacts.getFireDepartment());
            numbers.put("emergency", emergencyContacts.getEmergency());
            // REPLACE deletes any existing row with the same account primary key before inserting
            // this one.
            db.insertWithOnConflict(NUMBERS, null, numbers, SQLiteDatabase.CONFLICT_REPLACE);
            // Deleting and reinserting renumbers the contacts from 0 in list order, e.g. a list of
            // three becomes positions 0, 1 and 2, which is what the load query orders by.
            db.delete(CONTACTS, "account = ?", account);
            int position = 0;
            for (EmergencyContacts.EmergencyContact contact : emergencyContacts.getEmergencyContacts()) {
                ContentValues row = new ContentValues();
                row.put("account", emergencyContacts.getAccount());
                row.put("position", position++);
                row.put("name", contact.getName());
                row.put("phone", contact.getPhone());
                db.insert(CONTACTS, null, row);
            }
            // Without this mark endTransaction rolls back, so an exception in any insert discards
            // the whole save.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table " + NUMBERS + " (account text primary key, police text,"
                       + " fire_department text, emergency text)");
            db.execSQL("create table " + CONTACTS + " (account text, position integer, name text, phone text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
