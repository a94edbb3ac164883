package com.velravik.sdk.database.xutils.util;

import android.content.Context;

import com.velravik.sdk.database.xutils.exception.DbException;
import com.velravik.sdk.database.xutils.sqlite.Selector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the SDK's xutils DbUtils: an in-process table of saved objects, queried by their field values. */
public class DbUtils {
    private static final DbUtils INSTANCE = new DbUtils();
    /**
     * Rows live only in this in-process list, so they are lost when the process ends, unlike
     * xUtils, which stores them in an SQLite database.
     */
    private final List<Object> rows = new ArrayList<>();

    public static DbUtils create(Context context) {
        return INSTANCE;
    }

    public synchronized void save(Object row) {
        rows.add(row);
    }

    /** Saved objects are the rows themselves, so a changed object is already stored. */
    public synchronized void update(Object row) {
        if (!rows.contains(row)) {
            rows.add(row);
        }
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> findAll(Selector selector) throws DbException {
        List<T> found = new ArrayList<>();
        for (Object row : rows) {
            if (selector.getType().isInstance(row) && matches(row, selector)) {
                found.add((T) row);
            }
        }
        return found;
    }

    public synchronized Object findFirst(Selector selector) throws DbException {
        List<Object> found = findAll(selector);
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean matches(Object row, Selector selector) throws DbException {
        for (Object[] condition : selector.getConditions()) {
            try {
                Field field = row.getClass().getDeclaredField((String) condition[0]);
                field.setAccessible(true);
                if (!String.valueOf(field.get(row)).equals(String.valueOf(condition[1]))) {
                    return false;
                }
            } catch (ReflectiveOperationException e) {
                throw new DbException("No column " + condition[0], e);
            }
        }
        return true;
    }
}
