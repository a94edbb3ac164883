/*
 * Stand-in for DBFlow's FlowManager (com.raizlabs.android.dbflow.config): loads the app's generated
 * GeneratedDatabaseHolder, opens its databases (creating and migrating them) and finds each table's adapter.
 * A second init closes what the first one opened and starts again.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class FlowManager {
    private static final String HOLDER_CLASS = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static Context context;
    private static DatabaseHolder holder;

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig config) {
        // A second init closes the open databases and loads a fresh holder here; DBFlow keeps a
        // holder it has already loaded and merges the new config into the old one.
        if (holder != null) {
            for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) definition.close();
        }
        context = config.getContext();
        try {
            holder = (DatabaseHolder) Class.forName(HOLDER_CLASS).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No " + HOLDER_CLASS + " to register the databases", e);
        }
        if (config.openDatabasesOnInit()) {
            for (DatabaseDefinition definition : holder.getDatabaseDefinitions()) definition.getWritableDatabase();
        }
    }

    public static synchronized Context getContext() {
        if (context == null) throw new IllegalStateException("FlowManager.init has not been called");
        return context;
    }

    private static synchronized DatabaseHolder holder() {
        if (holder == null) throw new IllegalStateException("FlowManager.init has not been called");
        return holder;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition definition = holder().getDatabase(databaseClass);
        // DBFlow throws InvalidDBConfiguration rather than IllegalArgumentException here, and
        // likewise for an unknown table below.
        if (definition == null) throw new IllegalArgumentException("No database registered for " + databaseClass.getName());
        return definition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = holder().getDatabaseForTable(table);
        if (definition == null) throw new IllegalArgumentException("No table registered for " + table.getName());
        return definition;
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }
}
