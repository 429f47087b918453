/*
 * Talks to the backend through Volley JSON POST requests: a login search that stores the returned
 * token, and a database upload that sends that token back in an x-token header. Each request body
 * is built by a helper and queued through sendRequest, and a response or error handler turns the
 * reply into a callback. Replies are read by lenient getters that log and return an empty value
 * instead of throwing, and success means a status field equal to 1. The token lives in the
 * SharedPreferences taken from Functions, so requestSendDatabase sends an empty token until a
 * login reply has stored one.
 */
package mic.app.gastosdiarios.server;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import mic.app.gastosdiarios.AppController;
import mic.app.gastosdiarios.files.FileManager;
import mic.app.gastosdiarios.utils.Functions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerDailyExpenses4 {

    /**
     * connected is false only when Volley reports an error. found comes from the reply's found
     * field. message holds the pk_subscription on success and the server's message otherwise.
     */
    public interface OnResponseUser {
        void onResponse(boolean connected, boolean found, String message);
    }

    /**
     * success is false only on a Volley error, so a reply whose status is not 1 still arrives as
     * true, carrying the server's message.
     */
    public interface OnResponseServer {
        void onResponse(boolean success, String message);
    }

    /**
     * The backend address: the system property "backend.root" when set, else the given URL.
     */
    public static final String ROOT = System.getProperty("backend.root", "https://backend.service.example/api_2.0/request.php");

    private static final String TAG = "SERVER_DE4";

    private final Context context;
    private final SharedPreferences preferences;

    public ServerDailyExpenses4(Context context) {
        this.context = context;
        this.preferences = new Functions(context).getSharedPreferences();
    }

    /**
     * The token is read at each call and is an empty string until a login reply has stored one.
     */
    private Map<String, String> getHeaders() {
        String token = preferences.getString("token", "");
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("x-token", token);
        return headers;
    }

    /**
     * trial is sent under the key service.
     */
    private JSONObject getJsonUser(String email, String password, int trial) {
        JSONObject jsonUser = new JSONObject();
        try {
            jsonUser.put("table", "user_accounts");
            jsonUser.put("email", email);
            jsonUser.put("password", password);
            jsonUser.put("service", trial);
        } catch (JSONException e) {
            Log.e(TAG, "getJsonUSer(): " + e.getMessage());
        }
        return jsonUser;
    }

    /**
     * Returns an empty string when message is absent or JSON null, so callers never get null from
     * it.
     */
    private String getMessage(JSONObject jsonResponse) {
        String message = "";
        try {
            if (jsonResponse.has("message") && !jsonResponse.isNull("message")) {
                message = jsonResponse.getString("message");
            }
        } catch (JSONException e) {
            Log.e(TAG, "getMessage(): " + e.getMessage());
        }
        return message;
    }

    private JSONObject getParamsLogin(String email, String password, int trial) {
        JSONObject paramsLogin = new JSONObject();
        try {
            paramsLogin.put("type_request", "json_login");
            paramsLogin.put("server", "MAIN");
            paramsLogin.put("get", "login");
            paramsLogin.put("user", getJsonUser(email, password, trial));
            // device is sent as an empty object.
            paramsLogin.put("device", new JSONObject());
        } catch (JSONException e) {
            Log.e(TAG, "getParamsLogin() " + e.getMessage());
        }
        return paramsLogin;
    }

    private String getString(JSONObject jsonResponse, String field) {
        String string = "";
        try {
            if (jsonResponse.has(field) && !jsonResponse.isNull(field)) {
                string = jsonResponse.getString(field);
            }
        } catch (JSONException e) {
            Log.e(TAG, "getString(): " + e.getMessage());
        }
        return string;
    }

    private void handleSearchUserResponse(OnResponseUser callback, JSONObject jsonResponse) {
        Log.i(TAG, "response: " + jsonResponse);
        if (success(jsonResponse)) {
            String token = getToken(jsonResponse);
            // If data or its subscription array is missing, getSubscription yields an empty array
            // and getPkSubscription then yields an empty string. So a login without subscriptions
            // reports an empty message.
            JSONArray subscription = getSubscription(getData(jsonResponse));

            String pkSubscription = getPkSubscription(subscription);

            // The token is stored even when the reply has none, replacing any earlier token with
            // an empty string.
            preferences.edit().putString("token", token).apply();
            callback.onResponse(true, found(jsonResponse), pkSubscription);
        } else {
            String message = getMessage(jsonResponse);
            // The server was reached, so connected stays true while found is forced to false.
            callback.onResponse(true, false, message);
        }
    }

    private static void handleSearchUserError(JSONObject params, OnResponseUser callback, VolleyError error) {
        // Only the names: the values hold the user's email and password.
        Log.i(TAG, "params: " + params.names());
        // Log.e rejects a null message, which Volley errors often have
        Log.e(TAG, String.valueOf(error.getMessage()));
        callback.onResponse(false, false, error.getMessage());
    }

    private void handleDatabaseResponse(OnResponseServer callback, int ID, JSONObject jsonResponse) {
        Log.i(TAG, "response: " + jsonResponse);
        if (success(jsonResponse)) {
            // On success the message is the ID as text; for example, ID 42 gives "42".
            callback.onResponse(true, "" + ID);
        } else {
            String message = getMessage(jsonResponse);
            callback.onResponse(true, message);
        }
    }

    private static void handleDatabaseError(OnResponseServer callback, VolleyError error) {
        try {
            Log.e(TAG, error.getMessage());
            callback.onResponse(false, error.getMessage());
        } catch (NullPointerException e) {
            callback.onResponse(false, "");
        }
    }

    /**
     * Initial timeout 0 ms with Volley's default retries (one) and backoff multiplier (1.0), so the
     * retry uses the same timeout as the first attempt.
     */
    private void sendRequest(JsonObjectRequest jsObjRequest) {
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    private boolean success(JSONObject jsonResponse) {
        int success = 0;
        try {
            // A missing or unparsable status leaves the value at 0, so it counts as failure.
            success = jsonResponse.getInt("status");
        } catch (JSONException e) {
            Log.e(TAG, "success(): " + e.getMessage());
        }
        return success == 1;
    }

    private void writeToFile(String nameFile, byte[] data) {
        Log.i(TAG, "writeToFile()");

        try {
            File folderTemporary = new FileManager(context).getFolderTemporary();
            // Writes into the temporary folder given by FileManager and replaces any file of the
            // same name.
            File outFile = new File(folderTemporary, nameFile);
            FileOutputStream outputStream = new FileOutputStream(outFile);
            outputStream.write(data);
            outputStream.close();
        } catch (IOException e) {
            Log.e(TAG, "writeToFile(): " + e.getMessage());
        }
    }

    public boolean found(JSONObject jsonResponse) {
        int status = 0;
        try {
            // Follows the same rule as success: only a found value of 1 counts, and a missing
            // field means not found.
            status = jsonResponse.getInt("found");
        } catch (JSONException e) {
            Log.e(TAG, "found(): " + e.getMessage());
        }
        return status == 1;
    }

    public JSONObject getData(JSONObject jsonResponse) {
        JSONObject jsonData = new JSONObject();
        try {
            // Any problem yields an empty object without logging, so getSubscription on it falls
            // back to an empty array.
            if (jsonResponse.has("data") && !jsonResponse.isNull("data")) {
                jsonData = jsonResponse.getJSONObject("data");
            }
        } catch (JSONException e) {
        }
        return jsonData;
    }

    public String getPkSubscription(JSONArray array) {
        String pkSubscription = "";
        try {
            // Only the first subscription is read. An empty array throws here and leaves the
            // result as an empty string.
            JSONObject subscription = array.getJSONObject(0);
            pkSubscription = getString(subscription, "pk_subscription");
        } catch (JSONException e) {
            Log.e(TAG, "getFkSubscription(): " + e.getMessage());
        }
        return pkSubscription;
    }

    public JSONArray getSubscription(JSONObject data) {
        JSONArray subscription = new JSONArray();
        try {
            subscription = data.getJSONArray("subscription");
        } catch (JSONException e) {
            Log.e(TAG, "getSubscription(): " + e.getMessage());
        }
        return subscription;
    }

    public String getToken(JSONObject jsonResponse) {
        String token = "";
        try {
            if (jsonResponse.has("token") && !jsonResponse.isNull("token")) {
                token = jsonResponse.getString("token");
            }
        } catch (JSONException e) {
            Log.e(TAG, "getToken(): " + e.getMessage());
        }
        return token;
    }

    public void requestSearchUser(String email, String password, int trial, OnResponseUser callback) {
        Log.i(TAG, "requestSearchUser()");

        JSONObject paramsLogin = getParamsLogin(email, password, trial);
        // No headers are added here, so the login carries no x-token. paramsLogin is captured so
        // the error handler can log its key names.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ROOT, paramsLogin, response -> handleSearchUserResponse(callback, response), error -> handleSearchUserError(paramsLogin, callback, error));

        sendRequest(jsObjRequest);
    }

    public void requestSendDatabase(int ID, String database, OnResponseServer callback) {
        Log.i(TAG, "requestSendDatabase()");

        JSONObject paramsDatabase = new CreateJsonDatabase(context).getParamsDatabase(ID, 1, database);
        // Headers are read once here, so the token stored at call time is the one sent. The
        // anonymous subclass returns this map in place of Volley's default headers.
        Map<String, String> headers = getHeaders();
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, ROOT, paramsDatabase, response -> handleDatabaseResponse(callback, ID, response), error -> handleDatabaseError(callback, error)) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };

        sendRequest(jsObjRequest);
    }
}
