/*
 * Stand-in for DBFlow's Operator (com.raizlabs.android.dbflow.sql.language): column, comparison and value. The
 * value is a parameter, stored as the tables store it: booleans as 1/0, enums by constant name.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

import java.util.List;

public class Operator<T> implements SQLOperator {
    private final IProperty column;
    private final String operation;
    private final T value;

    public Operator(IProperty column, String operation, T value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(column.getQuery());
        if (value == null) {
            query.append("=".equals(operation) ? " IS NULL" : " IS NOT NULL");
            return;
        }
        query.append(operation).append('?');
        args.add(toArg(value));
    }

    static String toArg(Object value) {
        if (value instanceof Boolean) return (Boolean) value ? "1" : "0";
        if (value instanceof Enum) return ((Enum<?>) value).name();
        return String.valueOf(value);
    }
}
