/*
 * Drives ServerDailyExpenses4's login and database upload against a local Backend that each test
 * starts on ROOT's port and stops afterwards. Login stores a token in the default shared
 * preferences, and the upload test logs in first so that sendDatabase can send that token. Replies
 * arrive on the main looper, so await idles it until the shared result is filled. createDatabase
 * and await are also used by ServerApiTest.
 */
package mic.app.gastosdiarios.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class ServerDailyExpenses4Test {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    private final ServerDailyExpenses4 server = new ServerDailyExpenses4(context);
    private final AtomicReference<String> result = new AtomicReference<>();
    /**
     * Recreated for each test so accounts and issued tokens start fresh.
     */
    private Backend backend;

    /**
     * A database of two tables, with two rows and one row.
     */
    static void createDatabase(Context context, String name) {
        try (SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null)) {
            db.execSQL("CREATE TABLE expenses (id INTEGER PRIMARY KEY, amount REAL, note TEXT)");
            db.execSQL("CREATE TABLE categories (id INTEGER PRIMARY KEY, name TEXT)");
            // Row 2 keeps a NULL note, so the dump must carry a null value as well.
            db.execSQL("INSERT INTO expenses VALUES (1, 12.5, 'bread'), (2, 40, NULL)");
            db.execSQL("INSERT INTO categories VALUES (1, 'food')");
        }
    }

    @Before
    public void startBackend() throws Exception {
        // ROOT must carry an explicit port, since URI.getPort gives -1 when none is written.
        backend = new Backend(URI.create(ServerDailyExpenses4.ROOT).getPort(), Paths.get("stubs/backend/accounts.json"));
    }

    @After
    public void stopBackend() {
        // Stopping at once frees the port for the next test's backend.
        backend.stop();
    }

    private String login(String email, String password) throws InterruptedException {
        result.set(null);
        // Reports as "connected,found,message".
        server.requestSearchUser(email, password, 0, (connected, found, message) -> result.set(connected + "," + found + "," + message));
        return await(result);
    }

    private String sendDatabase(int id) throws InterruptedException {
        result.set(null);
        server.requestSendDatabase(id, "expenses.db", (success, message) -> result.set(success + "," + message));
        return await(result);
    }

    /**
     * Waits up to ten seconds for a reply delivered on the main thread.
     */
    static String await(AtomicReference<String> result) throws InterruptedException {
        // 1000 rounds of 10 ms give about ten seconds; idling the main looper each round runs
        // callbacks posted there, which a paused Robolectric looper would otherwise hold. On
        // timeout null is returned.
        for (int i = 0; i < 1000 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }

    @Test
    public void loginReportsTheSubscriptionAndStoresTheToken() throws Exception {
        assertEquals("true,true,41", login("ana@example.com", "secret1"));
        // The token is stored under "token" in the default preferences.
        assertFalse(preferences.getString("token", "").isEmpty());
        // An unknown email still connects but is not found, with an empty message.
        assertEquals("true,false,", login("nobody@example.com", "secret1"));
        // A known email with the wrong password passes on the backend's failure message.
        assertEquals("true,false,Wrong password", login("ana@example.com", "secret2"));
        backend.stop();
        // With the backend stopped, the request fails, so connected is false.
        assertTrue(login("ana@example.com", "secret1").startsWith("false,false,"));
        // The password must appear in no log line.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("secret1")));
    }

    @Test
    public void databaseIsSentWithTheLoginToken() throws Exception {
        createDatabase(context, "expenses.db");
        // Logging in first stores the token that the upload sends; the reply itself is not
        // checked.
        login("luis@example.com", "secret2");
        assertEquals("true,7", sendDatabase(7));
        JSONArray expenses = backend.getDatabase(7).getJSONArray("expenses");
        assertEquals(2, expenses.length());
        assertEquals("bread", expenses.getJSONObject(0).getString("note"));
        assertEquals("food", backend.getDatabase(7).getJSONArray("categories").getJSONObject(0).getString("name"));

        // commit writes synchronously, so the empty and then the forged token are in place before
        // each send, and both are refused.
        preferences.edit().putString("token", "").commit();
        assertTrue(sendDatabase(8).endsWith(",Invalid token"));
        preferences.edit().putString("token", "forged").commit();
        assertTrue(sendDatabase(8).endsWith(",Invalid token"));
    }
}
