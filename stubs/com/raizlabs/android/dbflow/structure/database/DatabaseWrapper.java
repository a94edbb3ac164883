/* Stand-in for DBFlow's DatabaseWrapper (com.raizlabs.android.dbflow.structure.database): an open database. */
package com.raizlabs.android.dbflow.structure.database;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Lacks DBFlow's transaction methods.
 */
public interface DatabaseWrapper {
    void execSQL(String query);

    Cursor rawQuery(String query, String[] selectionArgs);

    DatabaseStatement compileStatement(String query);

    long updateWithOnConflict(String table, ContentValues values, String whereClause, String[] whereArgs, int conflictAlgorithm);

    int delete(String table, String whereClause, String[] whereArgs);

    int getVersion();
}
