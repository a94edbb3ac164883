/* Stand-in for DBFlow's DatabaseStatement (com.raizlabs.android.dbflow.structure.database): a compiled statement. */
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseStatement {
    void bindString(int index, String value);

    void bindNull(int index);

    void bindLong(int index, long value);

    long executeInsert();

    long simpleQueryForLong();

    void close();
}
