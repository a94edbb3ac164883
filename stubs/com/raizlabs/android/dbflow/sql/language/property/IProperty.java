/* Stand-in for DBFlow's IProperty (com.raizlabs.android.dbflow.sql.language.property): a column of a table. */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    Class<?> getTable();

    /** The column's quoted name, as a query uses it. */
    String getQuery();
}
