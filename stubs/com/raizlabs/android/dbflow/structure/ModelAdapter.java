/*
 * Stand-in for DBFlow's ModelAdapter (com.raizlabs.android.dbflow.structure): the generated mapping of one model
 * class to its table. save inserts through the compiled insert statement, or updates the row that the primary
 * condition finds; all values go in as parameters.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike DBFlow, whose saves, inserts, updates and deletes also send model change notifications,
 * these calls only write to the database.
 */
public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract Property getProperty(String name);

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement stmt, T model, int start);

    public abstract void bindToStatement(DatabaseStatement stmt, T model);

    public abstract void loadFromCursor(Cursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract T newInstance();

    public abstract String getTableName();

    private DatabaseWrapper database() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean exists(T model) {
        return exists(model, database());
    }

    public boolean save(T model) {
        return save(model, database());
    }

    public boolean save(T model, DatabaseWrapper wrapper) {
        return exists(model, wrapper) ? update(model, wrapper) : insert(model, wrapper) > -1;
    }

    public long insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(getCompiledStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            // The new row id is returned but not written back into the model, while DBFlow sets an
            // autoincrementing primary key from it after an insert.
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        ContentValues values = new ContentValues();
        bindToInsertValues(values, model);
        List<String> args = new ArrayList<>();
        String where = getPrimaryConditionClause(model).getQuery(args);
        return wrapper.updateWithOnConflict(getTableName(), values, where, args.toArray(new String[0]), SQLiteDatabase.CONFLICT_ABORT) > 0;
    }

    public boolean delete(T model) {
        return delete(model, database());
    }

    public boolean delete(T model, DatabaseWrapper wrapper) {
        List<String> args = new ArrayList<>();
        String where = getPrimaryConditionClause(model).getQuery(args);
        return wrapper.delete(getTableName(), where, args.toArray(new String[0])) > 0;
    }

    /** A model for each row of the cursor, in its order. */
    public List<T> loadAll(Cursor cursor) {
        List<T> models = new ArrayList<>();
        while (cursor.moveToNext()) {
            T model = newInstance();
            loadFromCursor(cursor, model);
            models.add(model);
        }
        return models;
    }

    static <T> ModelAdapter<T> of(Class<T> table) {
        return FlowManager.getModelAdapter(table);
    }
}
