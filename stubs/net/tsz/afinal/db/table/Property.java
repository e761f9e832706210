// Stand-in for afinal's Property (net.tsz.afinal.db.table), which no registry here serves: one
// column of an entity's table, read from and written to the entity's field of the same name.
package net.tsz.afinal.db.table;

import android.database.Cursor;

import java.lang.reflect.Field;

import net.tsz.afinal.exception.DbException;

public class Property {
    public final String column;
    public final Field field;

    public Property(Field field) {
        field.setAccessible(true);
        this.field = field;
        // The column always takes the field's name in this stub, whereas afinal's Property takes
        // it from a @Property annotation's column when the field has one.
        this.column = field.getName();
    }

    public Object getValue(Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException("cannot read " + field, e);
        }
    }

    /**
     * The SQLite type of the column: INTEGER for whole numbers and booleans, REAL for
     * fractions, TEXT otherwise.
     */
    public String getSqlType() {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    /**
     * Turns the field's value into one SQLite stores (booleans as 1/0), null stays null.
     */
    public Object toSqlValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return value;
    }

    /**
     * Copies the cursor's column into the entity's field; a null column leaves the field as is.
     */
    public void setValue(Object entity, Cursor cursor, int index) {
        if (cursor.isNull(index)) {
            return;
        }
        Class<?> type = field.getType();
        try {
            if (type == int.class || type == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (type == short.class || type == Short.class) {
                field.set(entity, cursor.getShort(index));
            } else if (type == byte.class || type == Byte.class) {
                field.set(entity, (byte) cursor.getInt(index));
            } else if (type == boolean.class || type == Boolean.class) {
                field.set(entity, cursor.getInt(index) != 0);
            } else if (type == float.class || type == Float.class) {
                field.set(entity, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                field.set(entity, cursor.getDouble(index));
            } else if (type == String.class) {
                field.set(entity, cursor.getString(index));
            }
        } catch (IllegalAccessException e) {
            throw new DbException("cannot write " + field, e);
        }
    }
}
