// Stand-in for afinal's TableInfo (net.tsz.afinal.db.table), which no registry here serves: the
// table of an entity class, worked out from its fields. A field named "id" or "_id" is the
// primary key; other instance fields of simple types (numbers, booleans, strings) are columns;
// a field holding another class that has an id is a many-to-one column.
package net.tsz.afinal.db.table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TableInfo {
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<>();

    public final String tableName;
    public Property id;
    public final LinkedHashMap<String, Property> propertyMap = new LinkedHashMap<>();
    public final LinkedHashMap<String, ManyToOne> manyToOneMap = new LinkedHashMap<>();

    private TableInfo(Class<?> clazz) {
        // Annotations are ignored here, whereas afinal takes the table name from @Table when
        // present and only otherwise uses the class name with dots made underscores.
        this.tableName = clazz.getName().replace('.', '_');
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || propertyMap.containsKey(field.getName())) {
                    continue;
                }
                // With no id field, id stays null here, whereas afinal's TableInfo.get throws a
                // DbException; an @Id annotation is never looked at.
                if (id == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
                    id = new Property(field);
                } else if (isSimple(field.getType())) {
                    propertyMap.put(field.getName(), new Property(field));
                } else if (hasId(field.getType())) {
                    manyToOneMap.put(field.getName(), new ManyToOne(field));
                }
            }
        }
    }

    public static synchronized TableInfo get(Class<?> clazz) {
        TableInfo table = TABLES.get(clazz);
        if (table == null) {
            table = new TableInfo(clazz);
            TABLES.put(clazz, table);
        }
        return table;
    }

    private static boolean isSimple(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class || type == Boolean.class || type == Float.class
                || type == Double.class;
    }

    private static boolean hasId(Class<?> type) {
        if (type.isArray() || type.isInterface() || type.getName().startsWith("java.")
                || type.getName().startsWith("android.")) {
            return false;
        }
        for (Field field : type.getDeclaredFields()) {
            if (field.getName().equals("id") || field.getName().equals("_id")) {
                return true;
            }
        }
        return false;
    }
}
