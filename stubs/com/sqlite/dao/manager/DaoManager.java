// Stand-in for the SQLite DAO manager library: one DAO per entity class over a database helper
// (an SQLiteOpenHelper with a "records" table of type, id and JSON). A record's key is the value of
// its class's first field, as the ORM's id column would be.
package com.sqlite.dao.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DaoManager {
    private final Context context;

    private DaoManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Holds nothing but the context, so a new one each time is the same as one kept. */
    public static DaoManager getInstance(Context context) {
        return new DaoManager(context);
    }

    public <T> Dao<T> getDao(Class<? extends SQLiteOpenHelper> helperClass, Class<T> type) {
        try {
            return new Dao<>(helperClass.getConstructor(Context.class).newInstance(context), type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static class Dao<T> {
        private final SQLiteOpenHelper helper;
        private final Class<T> type;
        private final Gson gson = new Gson();

        Dao(SQLiteOpenHelper helper, Class<T> type) {
            this.helper = helper;
            this.type = type;
        }

        private String idOf(T record) {
            try {
                Field field = type.getDeclaredFields()[0];
                field.setAccessible(true);
                return String.valueOf(field.get(record));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        public List<T> queryForAll() {
            List<T> list = new ArrayList<>();
            Cursor cursor = helper.getReadableDatabase().query("records", new String[]{"json"},
                    "type = ?", new String[]{type.getName()}, null, null, "rowid");
            while (cursor.moveToNext()) {
                list.add(gson.fromJson(cursor.getString(0), type));
            }
            cursor.close();
            helper.close();
            return list;
        }

        public void createOrUpdate(T record) {
            ContentValues values = new ContentValues();
            values.put("type", type.getName());
            values.put("id", idOf(record));
            values.put("json", gson.toJson(record));
            helper.getWritableDatabase().insertWithOnConflict("records", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            helper.close();
        }

        public void delete(T record) {
            helper.getWritableDatabase().delete("records", "type = ? AND id = ?",
                    new String[]{type.getName(), idOf(record)});
            helper.close();
        }
    }
}
