/*
 * Stand-in for LitePal's org.litepal.crud.ClusterQuery: a query built from select(columns) and
 * where(clause, args...), run by find(modelClass).
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String[] columns;
    private String[] conditions;

    ClusterQuery(String... columns) {
        this.columns = columns;
    }

    public ClusterQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return ModelTable.of(modelClass).find(columns, conditions);
    }
}
