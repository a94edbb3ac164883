/*
 * Stand-in for DBFlow's DatabaseDefinition (com.raizlabs.android.dbflow.config): one database, opened over
 * android.database.sqlite as <name>.db. A new file gets each table's creation query; an older version gets them
 * too (for tables it lacks) and then, version by version, the migrations registered for each.
 */
package com.raizlabs.android.dbflow.config;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class DatabaseDefinition {
    private final Map<Class<?>, ModelAdapter<?>> modelAdapters = new LinkedHashMap<>();
    private final Map<Integer, List<Migration>> migrations = new TreeMap<>();
    private SQLiteOpenHelper helper;

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public String getDatabaseFileName() {
        return getDatabaseName() + ".db";
    }

    protected void addModelAdapter(ModelAdapter<?> adapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(adapter.getModelClass(), this);
        modelAdapters.put(adapter.getModelClass(), adapter);
    }

    protected void addMigration(int version, Migration migration) {
        migrations.computeIfAbsent(version, v -> new ArrayList<>()).add(migration);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) modelAdapters.get(table);
        // An unregistered class throws here, while DBFlow's getModelAdapterForTable returns null.
        if (adapter == null) throw new IllegalArgumentException("No model adapter for " + table.getName());
        return adapter;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(FlowManager.getContext(), getDatabaseFileName(), null, getDatabaseVersion()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // A new file gets no migrations here; DBFlow's helper also runs the registered
                    // migrations up to the current version after creating the tables.
                    createTables(db);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    createTables(db);
                    AndroidDatabase wrapper = new AndroidDatabase(db);
                    for (Map.Entry<Integer, List<Migration>> step : migrations.entrySet()) {
                        if (step.getKey() <= oldVersion || step.getKey() > newVersion) continue;
                        for (Migration migration : step.getValue()) {
                            migration.onPreMigrate();
                            migration.migrate(wrapper);
                            migration.onPostMigrate();
                        }
                    }
                }
            };
        }
        return new AndroidDatabase(helper.getWritableDatabase());
    }

    private void createTables(SQLiteDatabase db) {
        for (ModelAdapter<?> adapter : modelAdapters.values()) db.execSQL(adapter.getCreationQuery());
    }

    public synchronized void close() {
        if (helper != null) helper.close();
        helper = null;
    }
}
