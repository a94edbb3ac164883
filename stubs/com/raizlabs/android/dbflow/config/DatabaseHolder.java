/* Stand-in for DBFlow's DatabaseHolder (com.raizlabs.android.dbflow.config): the registry that generated code fills. */
package com.raizlabs.android.dbflow.config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseHolder {
    private final Map<Class<?>, DatabaseDefinition> databases = new HashMap<>();
    private final Map<Class<?>, DatabaseDefinition> tables = new HashMap<>();

    protected void putDatabase(DatabaseDefinition definition) {
        databases.put(definition.getAssociatedDatabaseClassFile(), definition);
    }

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition definition) {
        tables.put(table, definition);
    }

    public DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databases.get(databaseClass);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return tables.get(table);
    }

    public List<DatabaseDefinition> getDatabaseDefinitions() {
        return new ArrayList<>(databases.values());
    }
}
