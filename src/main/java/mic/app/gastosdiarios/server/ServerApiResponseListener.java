package mic.app.gastosdiarios.server;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Volley listener that forwards the JSON reply and the stored text to ServerApi. classId 0 and 1
 * pick the first and second handlers; every other value picks the third.
 */
public final class ServerApiResponseListener implements Response.Listener<JSONObject> {
    public final int classId;
    public final ServerApi serverApi;
    public final String text;

    public ServerApiResponseListener(ServerApi serverApi, String text, int classId) {
        this.classId = classId;
        this.serverApi = serverApi;
        this.text = text;
    }

    @Override
    public final void onResponse(JSONObject response) {
        switch (classId) {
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
