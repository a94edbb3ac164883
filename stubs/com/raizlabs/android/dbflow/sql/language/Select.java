/* Stand-in for DBFlow's Select (com.raizlabs.android.dbflow.sql.language): the columns or count a query asks for. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Select {
    private final boolean count;
    private final IProperty[] properties;

    Select(boolean count, IProperty[] properties) {
        this.count = count;
        this.properties = properties;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    String getQuery() {
        StringBuilder columns = new StringBuilder();
        for (IProperty property : properties) {
            if (columns.length() > 0) columns.append(',');
            columns.append(property.getQuery());
        }
        String selected = columns.length() == 0 ? "*" : columns.toString();
        return "SELECT " + (count ? "COUNT(" + selected + ")" : selected);
    }
}
