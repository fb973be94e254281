/**
 * Stand-in for LitePal's ClusterQuery (not served by Maven): the query that
 * {@link DataSupport#where(String...)} starts. Only the members this app calls.
 */
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions == null ? new String[0] : conditions.clone();
    }

    /** The rows of the entity's table that match the where clause, in id order. */
    public <T> List<T> find(Class<T> modelClass) {
        synchronized (DataSupport.class) {
            String where = conditions.length > 0 ? conditions[0] : null;
            return DataSupport.query(modelClass, where, DataSupport.arguments(conditions), null);
        }
    }
}
