/* Stand-in for DBFlow's OperatorGroup (com.raizlabs.android.dbflow.sql.language): conditions joined by AND / OR. */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Values go out as ? parameters collected in args; DBFlow's OperatorGroup and Operator write each
 * value into the SQL as an escaped literal, and getQuery there takes no arguments.
 */
public class OperatorGroup implements SQLOperator {
    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public static OperatorGroup clause(SQLOperator... conditions) {
        OperatorGroup group = new OperatorGroup();
        for (SQLOperator condition : conditions) group.and(condition);
        return group;
    }

    public OperatorGroup and(SQLOperator condition) {
        return add(" AND ", condition);
    }

    public OperatorGroup or(SQLOperator condition) {
        return add(" OR ", condition);
    }

    private OperatorGroup add(String separator, SQLOperator condition) {
        separators.add(separator);
        conditions.add(condition);
        return this;
    }

    public int size() {
        return conditions.size();
    }

    /** The conditions as SQL with ? for each value, whose values are added to args. */
    public String getQuery(List<String> args) {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < conditions.size(); i++) {
            if (i > 0) query.append(separators.get(i));
            SQLOperator condition = conditions.get(i);
            if (condition instanceof OperatorGroup) {
                query.append('(');
                condition.appendConditionToQuery(query, args);
                query.append(')');
            } else {
                condition.appendConditionToQuery(query, args);
            }
        }
        return query.toString();
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<String> args) {
        query.append(getQuery(args));
    }
}
