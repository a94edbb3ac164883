/* Stand-in for DBFlow's SQLOperator (com.raizlabs.android.dbflow.sql.language): a condition of a WHERE clause. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    /** Appends the condition's SQL, with a ? for each value, and adds the values to args in their order. */
    void appendConditionToQuery(StringBuilder query, List<String> args);
}
