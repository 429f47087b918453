/*
 * Opens an app database by name for reading and writing, lists its own tables from sqlite_master
 * and reads each with SELECT *. Every row becomes a JSON object keyed by column name. The result
 * is wrapped in a request envelope that has fixed routing fields plus the caller's ID and type.
 * openDatabase and getTables are package-level so RestoreBackupFromJson uses the same database
 * path and the same table filter when writing back.
 */
package mic.app.gastosdiarios.server;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes one of the app's databases as JSON: each table's rows as an array of objects, column to
 * value.
 */
public class CreateJsonDatabase {
    private static final String TAG = "CREATE_JSON_DATABASE";
    private final Context context;

    public CreateJsonDatabase(Context context) {
        this.context = context;
    }

    /**
     * The name resolves to a file in the app's databases directory. Without the CREATE flag, a
     * missing file makes openDatabase throw SQLiteException, which getParamsDatabase does not
     * catch.
     */
    static SQLiteDatabase openDatabase(Context context, String database) {
        return SQLiteDatabase.openDatabase(context.getDatabasePath(database).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * The database's own tables, without SQLite's and Android's bookkeeping.
     */
    static List<String> getTables(SQLiteDatabase db) {
        List<String> tables = new ArrayList<>();
        // Leaves out SQLite's internal tables, such as sqlite_sequence, and Android's
        // android_metadata locale table, so neither is exported or overwritten on restore.
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null)) {
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0));
            }
        }
        return tables;
    }

    /**
     * NULL maps to JSONObject.NULL so the key stays in the row, because putting a Java null
     * removes it. Integers are read as long so large values are not truncated, floats as double,
     * and every other type is read as a string.
     */
    private static Object getValue(Cursor cursor, int i) {
        switch (cursor.getType(i)) {
            case Cursor.FIELD_TYPE_NULL:
                return JSONObject.NULL;
            case Cursor.FIELD_TYPE_INTEGER:
                return cursor.getLong(i);
            case Cursor.FIELD_TYPE_FLOAT:
                return cursor.getDouble(i);
            default:
                return cursor.getString(i);
        }
    }

    private JSONArray getRows(SQLiteDatabase db, String table) throws JSONException {
        JSONArray rows = new JSONArray();
        // The table name is double-quoted so names containing spaces or keywords still form valid
        // SQL.
        try (Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\"", null)) {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), getValue(cursor, i));
                }
                rows.put(row);
            }
        }
        return rows;
    }

    public JSONObject getParamsDatabase(int ID, int type, String database) {
        JSONObject paramsDatabase = new JSONObject();
        // try-with-resources closes the database even when reading a table throws.
        try (SQLiteDatabase db = openDatabase(context, database)) {
            JSONObject jsonDatabase = new JSONObject();
            for (String table : getTables(db)) {
                jsonDatabase.put(table, getRows(db, table));
            }
            // For example, a database with one table "expenses" of two rows gives a "database"
            // value of {"expenses":[{…},{…}]}. An empty database gives {}.
            paramsDatabase.put("type_request", "json_database");
            paramsDatabase.put("server", "MAIN");
            paramsDatabase.put("get", "database");
            paramsDatabase.put("ID", ID);
            paramsDatabase.put("type", type);
            paramsDatabase.put("database", jsonDatabase);
        } catch (JSONException e) {
            Log.e(TAG, "getParamsDatabase(): " + e.getMessage());
        }
        return paramsDatabase;
    }
}
