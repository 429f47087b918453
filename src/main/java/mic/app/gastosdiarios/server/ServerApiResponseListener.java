package mic.app.gastosdiarios.server;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Volley listener that forwards the JSON reply and the stored text to ServerApi. handlerId 0 and 1
 * pick the first and second handlers; every other value picks the third.
 */
public final class ServerApiResponseListener implements Response.Listener<JSONObject> {
    public final int handlerId;
    public final ServerApi serverApi;
    public final String text;

    public ServerApiResponseListener(ServerApi serverApi, String text, int handlerId) {
        this.handlerId = handlerId;
        this.serverApi = serverApi;
        this.text = text;
    }

    @Override
    public final void onResponse(JSONObject response) {
        switch (handlerId) {
            case 0:
                ServerApi.onFirstTextResponse(serverApi, text, response);
                return;
            case 1:
                ServerApi.onSecondTextResponse(serverApi, text, response);
                return;
            default:
                ServerApi.onThirdTextResponse(serverApi, text, response);
                return;
        }
    }
}
