package mic.app.gastosdiarios.server;

import android.view.View;

/**
 * Click listener that forwards to ServerApi by handlerId: 0 goes to the first handler, 1 to the
 * second, and any other value to the third.
 */
public final class ServerApiClickListener implements View.OnClickListener {
    public final int handlerId;
    public final ServerApi serverApi;

    public ServerApiClickListener(ServerApi serverApi, int handlerId) {
        this.handlerId = handlerId;
        this.serverApi = serverApi;
    }

    @Override
    public final void onClick(View view) {
        switch (handlerId) {
            case 0:
                ServerApi.onFirstClick(serverApi, view);
                return;
            case 1:
                ServerApi.onSecondClick(serverApi, view);
                return;
            default:
                ServerApi.onThirdClick(serverApi, view);
                return;
        }
    }
}
