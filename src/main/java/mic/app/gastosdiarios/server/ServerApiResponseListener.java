package mic.app.gastosdiarios.server;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Volley listener that forwards the JSON reply and the stored text to ServerApi. classId 0 and 1
 * pick the first and second handlers; every other value picks the third.
 */
public final class ServerApiResponseListener implements Response.Listener {
    public final int classId;
    public final ServerApi serverApi;
    public final String text;

    public ServerApiResponseListener(ServerApi serverApi, String str, int i) {
        this.classId = i;
        this.serverApi = serverApi;
        this.text = str;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object obj) {
        int id = this.classId;
        ServerApi serverApi = this.serverApi;
        String str = this.text;
        switch (id) {
            case 0:
                ServerApi.onFirstTextResponse(serverApi, str, (JSONObject) obj);
                return;
            case 1:
                ServerApi.onSecondTextResponse(serverApi, str, (JSONObject) obj);
                return;
            default:
                ServerApi.onThirdTextResponse(serverApi, str, (JSONObject) obj);
                return;
        }
    }
}
