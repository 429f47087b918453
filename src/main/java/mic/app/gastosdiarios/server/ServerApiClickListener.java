package mic.app.gastosdiarios.server;

import android.view.View;

/**
 * Click listener that forwards to ServerApi by classId: 0 goes to the first handler, 1 to the
 * second, and any other value to the third.
 */
public final class ServerApiClickListener implements View.OnClickListener {
    public final int classId;
    public final ServerApi serverApi;

    public ServerApiClickListener(ServerApi serverApi, int classId) {
        this.classId = classId;
        this.serverApi = serverApi;
    }

    @Override
    public final void onClick(View view) {
        switch (classId) {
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
