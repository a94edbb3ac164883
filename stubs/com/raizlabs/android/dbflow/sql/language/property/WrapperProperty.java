/*
 * Stand-in for DBFlow's WrapperProperty (com.raizlabs.android.dbflow.sql.language.property): a column stored as T
 * for a model field of type V (an enum stored by its constant name).
 */
package com.raizlabs.android.dbflow.sql.language.property;

public class WrapperProperty<T, V> extends Property<V> {
    public WrapperProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }
}
