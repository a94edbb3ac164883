/* Stand-in for DBFlow's QueryBuilder (com.raizlabs.android.dbflow.sql): quoting of names. */
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {
    /** The name in backticks, unless it already is. */
    public static String quoteIfNeeded(String name) {
        if (name == null) return null;
        if (name.length() > 1 && name.startsWith("`") && name.endsWith("`")) return name;
        return "`" + name.replace("`", "") + "`";
    }
}
