package mic.app.gastosdiarios.server;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Volley listener that passes the flag fixed at construction along with the JSON reply. handlerId 0
 * selects the first handler; any other value selects the second.
 */
public final class ServerApiBooleanListener implements Response.Listener<JSONObject> {
    public final int handlerId;
    public final ServerApi serverApi;
    public final boolean flag;

    public ServerApiBooleanListener(ServerApi serverApi, boolean flag, int handlerId) {
        this.handlerId = handlerId;
        this.serverApi = serverApi;
        this.flag = flag;
    }

    @Override
    public final void onResponse(JSONObject response) {
        switch (handlerId) {
            case 0:
                ServerApi.onFirstFlagResponse(serverApi, flag, response);
                return;
            default:
                ServerApi.onSecondFlagResponse(serverApi, flag, response);
                return;
        }
    }
}
