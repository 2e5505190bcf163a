/*
 * Maps every row of a query result onto a new instance of the given class by reflection, matching
 * each declared field to the column with its name.
 */
package com.LanlaVia.LS.util;

import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询结果转实体列表：列名与字段名相同的列写入该字段，其余列忽略
 */
public class CursorCorverUtil {

    /**
     * 读完全部行后关闭cursor
     */
    public static <T> List<T> cursor2List(Cursor cursor, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                // clazz needs an accessible no-argument constructor; otherwise the exception is
                // rethrown unchecked, and the cursor is still closed.
                T entity = clazz.newInstance();
                // getDeclaredFields covers only the fields declared in clazz itself, not inherited
                // ones.
                for (Field field : clazz.getDeclaredFields()) {
                    int index = cursor.getColumnIndex(field.getName());
                    // A missing column or an SQL NULL leaves the field at its default, such as 0
                    // for an int or null for a String; static fields are never written.
                    if (index < 0 || cursor.isNull(index) || Modifier.isStatic(field.getModifiers())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    // Only String, int, long and double fields and their boxed forms are filled,
                    // so a matching column for a boolean field is ignored. A REAL column holding
                    // 3.5 mapped to a double field named price gives price = 3.5.
                    if (type == String.class) {
                        field.set(entity, cursor.getString(index));
                    } else if (type == int.class || type == Integer.class) {
                        field.set(entity, cursor.getInt(index));
                    } else if (type == long.class || type == Long.class) {
                        field.set(entity, cursor.getLong(index));
                    } else if (type == double.class || type == Double.class) {
                        field.set(entity, cursor.getDouble(index));
                    }
                }
                list.add(entity);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
