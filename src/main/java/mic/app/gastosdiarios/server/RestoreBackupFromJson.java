/*
 * Writes tables exported by CreateJsonDatabase back into a database. restoreBackup starts a new
 * thread with a RestoreBackupRunnable. restoreTables runs the whole restore in one transaction,
 * keeps any exception in the error field and then posts another RestoreBackupRunnable to the main
 * looper. reportResult turns that field into one callback call.
 */
package mic.app.gastosdiarios.server;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Puts back into one of the app's databases the tables that CreateJsonDatabase wrote: the work runs
 * on a background thread and the result is reported on the main thread.
 */
public class RestoreBackupFromJson {
    private final Context context;
    private final String database;
    private final JSONObject json;
    private final ServerDailyExpenses4.OnResponseServer callback;
    /**
     * Null means success. The field is set by restoreTables before the result is posted and read
     * afterwards by reportResult.
     */
    private Exception error;

    public RestoreBackupFromJson(Context context, String database, JSONObject json, ServerDailyExpenses4.OnResponseServer callback) {
        this.context = context;
        this.database = database;
        this.json = json;
        this.callback = callback;
    }

    public void restoreBackup() {
        // Returns at once; the outcome arrives later through the callback.
        new Thread(new RestoreBackupRunnable(this, 0)).start();
    }

    /**
     * Replaces the rows of each table of the JSON that the database has, all or nothing.
     */
    static void restoreTables(RestoreBackupFromJson restore) {
        // Only tables that exist in the database are touched. JSON keys for other tables are
        // ignored, and a table missing from the JSON keeps its rows. For example, tables A and B
        // with JSON holding A and C replaces A, keeps B and skips C.
        try (SQLiteDatabase db = CreateJsonDatabase.openDatabase(restore.context, restore.database)) {
            db.beginTransaction();
            try {
                for (String table : CreateJsonDatabase.getTables(db)) {
                    JSONArray rows = restore.json.optJSONArray(table);
                    if (rows != null) {
                        db.execSQL("DELETE FROM \"" + table + "\"");
                        for (int i = 0; i < rows.length(); i++) {
                            insertRow(db, table, rows.getJSONObject(i));
                        }
                    }
                }
                // Any exception on the way, such as a non-object row, an unknown column or a
                // constraint failure, skips this line, so endTransaction rolls every table back.
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            // Failures opening the database land here too; the result is still posted, so the
            // callback runs in every case.
            restore.error = e;
        }
        // Posting to the main looper makes the callback run on the UI thread.
        new Handler(Looper.getMainLooper()).post(new RestoreBackupRunnable(restore, 1));
    }

    /**
     * Builds one INSERT per row, with column names from the row's keys and values as bind
     * arguments. For example, {"id":3,"name":null} gives INSERT INTO "t" ("id","name") VALUES
     * (?,?) with [3, null]. A row with no keys gives "() VALUES ()", which SQLite rejects, so the
     * whole restore rolls back.
     */
    private static void insertRow(SQLiteDatabase db, String table, JSONObject row) {
        List<String> columns = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
            String column = keys.next();
            columns.add("\"" + column + "\"");
            // opt would return JSONObject.NULL, which is not bound as SQL NULL; isNull turns it
            // into a Java null.
            values.add(row.isNull(column) ? null : row.opt(column));
        }
        // One placeholder per value; three columns give "?,?,?".
        String marks = String.join(",", Collections.nCopies(values.size(), "?"));
        db.execSQL("INSERT INTO \"" + table + "\" (" + String.join(",", columns) + ") VALUES (" + marks + ")", values.toArray());
    }

    /**
     * Reports true with "" on success, or false with the exception's message, where String.valueOf
     * turns a null message into "null".
     */
    static void reportResult(RestoreBackupFromJson restore) {
        if (restore.error == null) {
            restore.callback.onResponse(true, "");
        } else {
            restore.callback.onResponse(false, String.valueOf(restore.error.getMessage()));
        }
    }
}
