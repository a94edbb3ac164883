/*
 * getRooms starts from the rooms of DefaultRoomsDal and appends each stored name not already in
 * that list, so a user room named like a default one shows only once, at the default's place.
 * saveRooms inserts names into a one-column table whose primary key is the name, skipping names
 * already there.
 */
package beldanix.shsm.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The default rooms, then the rooms the user made, which are kept in SQLite in the order they
 * were made.
 */
public class SqliteRoomDal extends DefaultRoomsDal {
    private static final String ROOMS = "rooms";

    private final SQLiteOpenHelper helper;

    public SqliteRoomDal(DevicesDal devicesDal, Context context) {
        super(context, devicesDal);
        helper = new SQLiteOpenHelper(context, "Rooms", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("create table " + ROOMS + " (name text primary key)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    @Override
    public List<String> getRooms() {
        List<String> rooms = new ArrayList<>(super.getRooms());
        // rowid grows with each insert and nothing here deletes rows, so ordering by it lists
        // rooms in the order they were first saved.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("select name from " + ROOMS + " order by rowid", null)) {
            while (cursor.moveToNext()) {
                if (!rooms.contains(cursor.getString(0))) rooms.add(cursor.getString(0));
            }
        }
        return rooms;
    }

    @Override
    public void saveRooms(String... rooms) {
        SQLiteDatabase db = helper.getWritableDatabase();
        for (String room : rooms) {
            ContentValues values = new ContentValues();
            values.put("name", room);
            // IGNORE makes saving an existing room a no-op, so saving it again keeps its original
            // place in the order.
            db.insertWithOnConflict(ROOMS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }
}
