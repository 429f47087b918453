/*
 * Dispatches Volley success and failure callbacks to ServerApi's static handlers, so one instance
 * built with a handlerId can be passed as both listener arguments of a request. Errors and
 * successes are routed by separate switches, so the same id reaches differently numbered handlers
 * in each.
 */
package mic.app.gastosdiarios.server;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * One object serves as both error and success listener, and handlerId chooses the handler in each.
 */
public final class ServerApiCallbacks implements Response.ErrorListener, Response.Listener<JSONObject> {
    public final int handlerId;
    public final ServerApi serverApi;

    public ServerApiCallbacks(ServerApi serverApi, int handlerId) {
        this.handlerId = handlerId;
        this.serverApi = serverApi;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Ids 2 and 6, and any id below 0 or above 9, all land on onNinthError. For example,
        // errors for id 6 go to onNinthError while its successes go to onSecondResponse.
        switch (handlerId) {
            case 0:
                ServerApi.onFirstError(serverApi, volleyError);
                return;
            case 1:
                ServerApi.onSecondError(serverApi, volleyError);
                return;
            case 2:
            case 6:
            default:
                ServerApi.onNinthError(serverApi, volleyError);
                return;
            case 3:
                ServerApi.onThirdError(serverApi, volleyError);
                return;
            case 4:
                ServerApi.onFourthError(serverApi, volleyError);
                return;
            case 5:
                ServerApi.onFifthError(serverApi, volleyError);
                return;
            case 7:
                ServerApi.onSixthError(serverApi, volleyError);
                return;
            case 8:
                ServerApi.onSeventhError(serverApi, volleyError);
                return;
            case 9:
                ServerApi.onEighthError(serverApi, volleyError);
                return;
        }
    }

    @Override
    public final void onResponse(JSONObject response) {
        // Only ids 2 and 6 have their own success handlers. Ids 0, 1, 3 to 5, 7 to 9 and any other
        // value all reach onThirdResponse.
        switch (handlerId) {
            case 2:
                ServerApi.onFirstResponse(serverApi, response);
                return;
            case 6:
                ServerApi.onSecondResponse(serverApi, response);
                return;
            default:
                ServerApi.onThirdResponse(serverApi, response);
                return;
        }
    }
}
