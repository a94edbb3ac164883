package com.velravik.sdk.database.xutils.sqlite;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the SDK's xutils Selector: a query by equal column values. */
public class Selector {
    private final Class<?> type;
    private final List<Object[]> conditions = new ArrayList<>();

    private Selector(Class<?> type) {
        this.type = type;
    }

    public static Selector from(Class<?> type) {
        return new Selector(type);
    }

    /** Only "=" is supported. */
    public Selector where(String column, String op, Object value) {
        // op is ignored here; xUtils puts op into the SQL WHERE clause.
        conditions.add(new Object[]{column, value});
        return this;
    }

    public Selector and(String column, String op, Object value) {
        return where(column, op, value);
    }

    public Class<?> getType() {
        return type;
    }

    public List<Object[]> getConditions() {
        return conditions;
    }
}
