// Stand-in for afinal's FinalDb (net.tsz.afinal), which no registry here serves: a small ORM over
// android.database.sqlite. Each entity class gets a table made from its fields (see TableInfo);
// rows are saved, found by a WHERE clause or a whole SELECT, and mapped back onto new entities.
// Updates and deletes are built by the callers from TableInfo and run on the public db.
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.tsz.afinal.db.table.ManyToOne;
import net.tsz.afinal.db.table.Property;
import net.tsz.afinal.db.table.TableInfo;
import net.tsz.afinal.exception.DbException;

public class FinalDb {
    private static final String DB_NAME = "afinal.db";
    private static FinalDb instance;

    public final SQLiteDatabase db;
    private final Context context;
    private final Set<String> checkedTables = new HashSet<>();

    private FinalDb(Context context) {
        this.context = context;
        this.db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * One open database per application.
     */
    public static synchronized FinalDb create(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app || !instance.db.isOpen()) {
            instance = new FinalDb(app);
        }
        return instance;
    }

    /**
     * Creates the entity's table when it is not there yet.
     */
    public synchronized void checkTableExist(Class<?> clazz) {
        TableInfo table = TableInfo.get(clazz);
        if (checkedTables.contains(table.tableName)) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.tableName).append(" (");
        String idColumn = table.id != null ? table.id.column : "id";
        sql.append(idColumn).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Property property : table.propertyMap.values()) {
            sql.append(", ").append(property.column).append(' ').append(property.getSqlType());
        }
        for (ManyToOne manyToOne : table.manyToOneMap.values()) {
            sql.append(", ").append(manyToOne.column).append(' ').append(manyToOne.getSqlType());
        }
        sql.append(")");
        debugSql(sql.toString());
        db.execSQL(sql.toString());
        checkedTables.add(table.tableName);
    }

    public void debugSql(String sql) {
        Log.d("FinalDb", sql);
    }

    /**
     * Inserts the entity as a new row; the id column is left to SQLite, and every value is bound.
     */
    public void save(Object entity) {
        checkTableExist(entity.getClass());
        TableInfo table = TableInfo.get(entity.getClass());
        List<String> columns = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Property property : table.propertyMap.values()) {
            columns.add(property.column);
            values.add(property.toSqlValue(property.getValue(entity)));
        }
        for (ManyToOne manyToOne : table.manyToOneMap.values()) {
            columns.add(manyToOne.column);
            values.add(manyToOne.toSqlValue(manyToOne.getValue(entity)));
        }
        if (columns.isEmpty()) {
            throw new DbException("this entity[" + entity.getClass() + "] has no property");
        }
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(table.tableName).append(" (");
        sql.append(TextUtils.join(",", columns)).append(") VALUES (");
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i == 0 ? "?" : ",?");
        }
        sql.append(")");
        debugSql(sql.toString());
        db.execSQL(sql.toString(), values.toArray());
    }

    /**
     * Rows of the entity's table that match strWhere (all rows when it is empty).
     */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        checkTableExist(clazz);
        String sql = "SELECT * FROM " + TableInfo.get(clazz).tableName;
        if (!TextUtils.isEmpty(strWhere)) {
            sql += " WHERE " + strWhere;
        }
        return findAllBySql(clazz, sql);
    }

    /**
     * Runs a whole SELECT and maps each row onto a new entity by column name.
     */
    public <T> List<T> findAllBySql(Class<T> clazz, String sql) {
        checkTableExist(clazz);
        debugSql(sql);
        TableInfo table = TableInfo.get(clazz);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                T entity = newEntity(clazz);
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String column = cursor.getColumnName(i);
                    Property property = table.propertyMap.get(column);
                    if (property == null && table.id != null && table.id.column.equals(column)) {
                        property = table.id;
                    }
                    if (property != null) {
                        property.setValue(entity, cursor, i);
                    }
                }
                list.add(entity);
            }
        }
        return list;
    }

    private static <T> T newEntity(Class<T> clazz) {
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DbException("cannot create " + clazz, e);
        }
    }
}
