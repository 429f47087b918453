/*
 * Checks under Robolectric that the reply, error, click and dialog adapters built on ServerApi
 * report a success flag and a message through the callback given to ServerApi, and that
 * RestoreBackupFromJson puts back rows dumped by CreateJsonDatabase. Every report lands in the
 * shared result reference as "success,message", so each assertion reads the latest report. The
 * restore test borrows createDatabase and await from ServerDailyExpenses4Test.
 */
package mic.app.gastosdiarios.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.android.volley.VolleyError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ServerApiTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Holds the latest report; await polls it, so a report written from another thread is still
     * seen.
     */
    private final AtomicReference<String> result = new AtomicReference<>();
    /**
     * Formats a report as "success,message", e.g. true and "saved" give "true,saved"; plain
     * concatenation of a null message would give "null", so the "false," expectations below
     * require adapters to pass an empty string instead.
     */
    private final ServerApi serverApi = new ServerApi(context, (success, message) -> result.set(success + "," + message));

    private static JSONObject reply(String json) throws Exception {
        return new JSONObject(json);
    }

    @Test
    public void callbacksReportRepliesAndErrors() throws Exception {
        // A reply with status 1 maps to true and its message is passed on unchanged.
        new ServerApiCallbacks(serverApi, 2).onResponse(reply("{\"status\":1,\"message\":\"saved\"}"));
        assertEquals("true,saved", result.get());
        new ServerApiCallbacks(serverApi, 6).onResponse(reply("{\"status\":0,\"message\":\"refused\"}"));
        assertEquals("false,refused", result.get());
        // An error's own message becomes the report's message.
        new ServerApiCallbacks(serverApi, 2).onErrorResponse(new VolleyError("timeout"));
        assertEquals("false,timeout", result.get());
        // An error without a message must still report an empty string, not "null".
        new ServerApiCallbacks(serverApi, 7).onErrorResponse(new VolleyError());
        assertEquals("false,", result.get());
    }

    @Test
    public void textFlagClickAndDialogListenersReport() throws Exception {
        // On status 1 this listener reports its own text "42" rather than a message from the
        // reply.
        new ServerApiResponseListener(serverApi, "42", 0).onResponse(reply("{\"status\":1}"));
        assertEquals("true,42", result.get());
        new ServerApiResponseListener(serverApi, "42", 2).onResponse(reply("{\"status\":0,\"message\":null}"));
        assertEquals("false,", result.get());

        // With the flag false nothing is toasted, so no toast exists yet in this test.
        new ServerApiBooleanListener(serverApi, false, 0).onResponse(reply("{\"status\":1,\"message\":\"quiet\"}"));
        assertNull(ShadowToast.getLatestToast());
        // With the flag true the reply's message is both reported and toasted.
        new ServerApiBooleanListener(serverApi, true, 1).onResponse(reply("{\"status\":0,\"message\":\"shown\"}"));
        assertEquals("false,shown", result.get());
        assertEquals("shown", ShadowToast.getTextOfLatestToast());

        // The view id is what the click listener reports, so 17 comes back as "17".
        View view = new View(context);
        view.setId(17);
        new ServerApiClickListener(serverApi, 1).onClick(view);
        assertEquals("true,17", result.get());

        // The dialog is shown first so that isShowing being false proves the listener dismissed
        // it.
        Dialog dialog = new Dialog(context);
        dialog.show();
        new ServerApiDialogClickListener(serverApi, dialog, 0).onClick(view);
        assertFalse(dialog.isShowing());
        assertEquals("true,", result.get());
        // Shown again, or the next assertFalse would pass without the listener doing anything.
        dialog.show();
        new ServerApiDialogClickListener(serverApi, dialog, 1).onClick(view);
        assertFalse(dialog.isShowing());
        assertEquals("false,", result.get());
    }

    /**
     * Clears result first so await cannot return the previous test step's report.
     */
    private String restore(String database, JSONObject json) throws Exception {
        result.set(null);
        new RestoreBackupFromJson(context, database, json, (success, message) -> result.set(success + "," + message)).restoreBackup();
        return ServerDailyExpenses4Test.await(result);
    }

    @Test
    public void restoreBringsBackTheDumpedRows() throws Exception {
        ServerDailyExpenses4Test.createDatabase(context, "expenses.db");
        // Dumps the freshly created tables, then only the "database" object is kept for restoring.
        JSONObject json = new CreateJsonDatabase(context).getParamsDatabase(1, 1, "expenses.db").getJSONObject("database");
        // Deletes row 1 and renames the category so the restore has something to undo.
        try (SQLiteDatabase db = context.openOrCreateDatabase("expenses.db", Context.MODE_PRIVATE, null)) {
            db.execSQL("DELETE FROM expenses WHERE id = 1");
            db.execSQL("UPDATE categories SET name = 'rent'");
        }
        assertEquals("true,", restore("expenses.db", json));
        try (SQLiteDatabase db = context.openOrCreateDatabase("expenses.db", Context.MODE_PRIVATE, null);
             Cursor cursor = db.rawQuery("SELECT e.amount, e.note, c.name FROM expenses e, categories c WHERE e.id = 1", null)) {
            cursor.moveToFirst();
            assertEquals(12.5, cursor.getDouble(0), 0);
            assertEquals("bread", cursor.getString(1));
            assertEquals("food", cursor.getString(2));
            // A count of 2 means row 1 came back and row 2 was not added a second time.
            assertEquals(2, DatabaseUtils.queryNumEntries(db, "expenses"));
        }
        // Restoring into a database that was never created must not report success.
        assertFalse(restore("missing.db", json).startsWith("true"));
    }
}
