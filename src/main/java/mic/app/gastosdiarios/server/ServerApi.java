/*
 * Every public entry point forwards, unchanged, to one of five private handlers or closes a
 * dialog. Each call ends in exactly one callback with a success flag and a string. Numbered
 * variants of the same kind behave identically, so which one is wired to a listener changes
 * nothing here. Errors always report false, and clicks report true with the view's id as text.
 */
package mic.app.gastosdiarios.server;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Receives what the ServerApi listeners hand on (replies, errors and clicks) and reports it through
 * one callback. Replies are read by ServerDailyExpenses4's rules: only status 1 is success, and the
 * message is "" when absent or null.
 */
public class ServerApi {
    private final Context context;
    private final ServerDailyExpenses4.OnResponseServer callback;

    public ServerApi(Context context, ServerDailyExpenses4.OnResponseServer callback) {
        this.context = context;
        this.callback = callback;
    }

    private static boolean success(JSONObject response) {
        // optInt gives 0 for a missing or non-numeric status and parses numeric strings. So
        // {"status":"1"} counts as success, while {"status":2} or no status does not.
        return response.optInt("status") == 1;
    }

    private static String getMessage(JSONObject response) {
        // Without the isNull check, optString would return the text "null" for a JSON null.
        return response.isNull("message") ? "" : response.optString("message");
    }

    private static void onResponse(ServerApi serverApi, JSONObject response) {
        serverApi.callback.onResponse(success(response), getMessage(response));
    }

    private static void onTextResponse(ServerApi serverApi, String text, JSONObject response) {
        boolean success = success(response);
        // On success the caller's text replaces the server message. Status 1 with text "saved"
        // reports (true, "saved"); status 0 with message "denied" reports (false, "denied").
        serverApi.callback.onResponse(success, success ? text : getMessage(response));
    }

    private static void onFlagResponse(ServerApi serverApi, boolean flag, JSONObject response) {
        if (flag) {
            // The toast shows the server message, even an empty one, before the callback runs, and
            // only when flag is true.
            Toast.makeText(serverApi.context, getMessage(response), Toast.LENGTH_LONG).show();
        }
        onResponse(serverApi, response);
    }

    private static void onError(ServerApi serverApi, VolleyError error) {
        // A Volley error without a message is reported as an empty string.
        String message = error.getMessage();
        serverApi.callback.onResponse(false, message == null ? "" : message);
    }

    private static void onClick(ServerApi serverApi, View view) {
        // The view's numeric id is sent as decimal text, so a receiver must parse it back to
        // compare it with R.id values.
        serverApi.callback.onResponse(true, String.valueOf(view.getId()));
    }

    public static void onFirstResponse(ServerApi serverApi, JSONObject response) {
        onResponse(serverApi, response);
    }

    public static void onSecondResponse(ServerApi serverApi, JSONObject response) {
        onResponse(serverApi, response);
    }

    public static void onThirdResponse(ServerApi serverApi, JSONObject response) {
        onResponse(serverApi, response);
    }

    public static void onFirstTextResponse(ServerApi serverApi, String text, JSONObject response) {
        onTextResponse(serverApi, text, response);
    }

    public static void onSecondTextResponse(ServerApi serverApi, String text, JSONObject response) {
        onTextResponse(serverApi, text, response);
    }

    public static void onThirdTextResponse(ServerApi serverApi, String text, JSONObject response) {
        onTextResponse(serverApi, text, response);
    }

    /**
     * Both flag variants may toast and then report as onResponse does.
     */
    public static void onFirstFlagResponse(ServerApi serverApi, boolean flag, JSONObject response) {
        onFlagResponse(serverApi, flag, response);
    }

    public static void onSecondFlagResponse(ServerApi serverApi, boolean flag, JSONObject response) {
        onFlagResponse(serverApi, flag, response);
    }

    /**
     * All nine error variants report (false, message).
     */
    public static void onFirstError(ServerApi serverApi, VolleyError error) {
        onError(serverApi, error);
    }

    public static void onSecondError(ServerApi serverApi, VolleyError error) {
        onError(serverApi, error);
    }

    public static void onThirdError(ServerApi serverApi, VolleyError error) {
        onError(serverApi, error);
    }

    public static void onFourthError(ServerApi serverApi, VolleyError error) {
        onError(serverApi, error);
    }

    public static void onFifthError(ServerApi serverApi, VolleyError error) {
        onError(serverApi, error);
    }

    public static void onSixthError(ServerApi serverApi, VolleyError error) {
        onError(serverApi, error);
    }

    public static void onSeventhError(ServerApi serverApi, VolleyError error) {
        onError(serverApi, error);
    }

    public static void onEighthError(ServerApi serverApi, VolleyError error) {
        onError(serverApi, error);
    }

    public static void onNinthError(ServerApi serverApi, VolleyError error) {
        onError(serverApi, error);
    }

    /**
     * All three click variants report (true, id).
     */
    public static void onFirstClick(ServerApi serverApi, View view) {
        onClick(serverApi, view);
    }

    public static void onSecondClick(ServerApi serverApi, View view) {
        onClick(serverApi, view);
    }

    public static void onThirdClick(ServerApi serverApi, View view) {
        onClick(serverApi, view);
    }

    public static void onFirstDialogClick(ServerApi serverApi, Dialog dialog, View view) {
        // The dialog is closed before the callback, so the callback may open another one. This
        // click reports true and the second dialog click reports false, both with an empty
        // message; the view is not read.
        dialog.dismiss();
        serverApi.callback.onResponse(true, "");
    }

    public static void onSecondDialogClick(ServerApi serverApi, Dialog dialog, View view) {
        dialog.dismiss();
        serverApi.callback.onResponse(false, "");
    }
}
