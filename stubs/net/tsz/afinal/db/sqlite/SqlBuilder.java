// Stand-in for afinal's SqlBuilder (net.tsz.afinal.db.sqlite), which no registry here serves: it
// turns an entity's columns into the name/value pairs that an UPDATE or INSERT binds.
package net.tsz.afinal.db.sqlite;

import net.tsz.afinal.db.table.KeyValue;
import net.tsz.afinal.db.table.ManyToOne;
import net.tsz.afinal.db.table.Property;

public class SqlBuilder {
    /**
     * The column and the entity's value for it, or null when the field is empty.
     */
    public static KeyValue property2KeyValue(Property property, Object entity) {
        Object value = property.toSqlValue(property.getValue(entity));
        return value == null ? null : new KeyValue(property.column, value);
    }

    /**
     * The column and the id of the entity the field holds, or null when it holds none.
     */
    public static KeyValue manyToOne2KeyValue(ManyToOne manyToOne, Object entity) {
        Object value = manyToOne.toSqlValue(manyToOne.getValue(entity));
        return value == null ? null : new KeyValue(manyToOne.column, value);
    }
}
