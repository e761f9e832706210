// Stand-in for afinal's ManyToOne (net.tsz.afinal.db.table), which no registry here serves: a
// field that holds another entity. Its column stores that entity's id.
package net.tsz.afinal.db.table;

import java.lang.reflect.Field;

public class ManyToOne extends Property {
    public ManyToOne(Field field) {
        super(field);
    }

    @Override
    public String getSqlType() {
        return "INTEGER";
    }

    /**
     * The id of the entity held in the field, or null when the field is empty.
     */
    @Override
    public Object toSqlValue(Object value) {
        if (value == null) {
            return null;
        }
        TableInfo other = TableInfo.get(value.getClass());
        return other.id == null ? null : other.id.getValue(value);
    }
}
