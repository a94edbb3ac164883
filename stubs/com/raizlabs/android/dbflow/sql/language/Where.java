/* Stand-in for DBFlow's Where (com.raizlabs.android.dbflow.sql.language): runs a query, its values as parameters. */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final From<T> from;
    private final OperatorGroup conditions;

    Where(From<T> from, OperatorGroup conditions) {
        this.from = from;
        this.conditions = conditions;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        conditions.or(condition);
        return this;
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(from.table);
    }

    private DatabaseWrapper database() {
        return FlowManager.getWritableDatabaseForTable(from.table);
    }

    private Cursor query(DatabaseWrapper wrapper, String select, String suffix) {
        List<String> args = new ArrayList<>();
        String sql = select + " FROM " + adapter().getTableName();
        if (conditions.size() > 0) sql += " WHERE " + conditions.getQuery(args);
        return wrapper.rawQuery(sql + suffix, args.toArray(new String[0]));
    }

    public List<T> queryList() {
        try (Cursor cursor = query(database(), from.select.getQuery(), "")) {
            return adapter().loadAll(cursor);
        }
    }

    public T querySingle() {
        try (Cursor cursor = query(database(), from.select.getQuery(), " LIMIT 1")) {
            List<T> models = adapter().loadAll(cursor);
            return models.isEmpty() ? null : models.get(0);
        }
    }

    public long count(DatabaseWrapper wrapper) {
        try (Cursor cursor = query(wrapper, "SELECT COUNT(*)", "")) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public long count() {
        return count(database());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    public boolean hasData() {
        return hasData(database());
    }
}
