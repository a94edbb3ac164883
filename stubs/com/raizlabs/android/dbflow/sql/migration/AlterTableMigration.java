/*
 * Stand-in for DBFlow's AlterTableMigration (com.raizlabs.android.dbflow.sql.migration): adds the columns that
 * onPreMigrate names to a model's table, each nullable with no default; a column the table already has is left.
 */
package com.raizlabs.android.dbflow.sql.migration;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Only adds columns. DBFlow's AlterTableMigration can also rename the table from an old name
 * first, which this stub cannot do.
 */
public class AlterTableMigration<T> implements Migration {
    private final Class<T> table;
    private final Map<String, SQLiteType> columns = new LinkedHashMap<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    public AlterTableMigration<T> addColumn(SQLiteType type, String columnName) {
        columns.put(columnName, type);
        return this;
    }

    @Override
    public void onPreMigrate() {
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        String tableName = FlowManager.getModelAdapter(table).getTableName();
        Set<String> existing = new HashSet<>();
        try (Cursor cursor = database.rawQuery("PRAGMA table_info(" + tableName + ")", null)) {
            int name = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) existing.add(cursor.getString(name));
        }
        for (Map.Entry<String, SQLiteType> column : columns.entrySet()) {
            if (existing.contains(column.getKey())) continue;
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + QueryBuilder.quoteIfNeeded(column.getKey()) + " " + column.getValue().name());
        }
    }

    @Override
    public void onPostMigrate() {
        columns.clear();
    }
}
