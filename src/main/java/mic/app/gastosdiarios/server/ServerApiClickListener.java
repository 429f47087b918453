package mic.app.gastosdiarios.server;

import android.view.View;

/**
 * Click listener that forwards to ServerApi by classId: 0 goes to the first handler, 1 to the
 * second, and any other value to the third.
 */
public final class ServerApiClickListener implements View.OnClickListener {
    public final int classId;
    public final ServerApi serverApi;

    public ServerApiClickListener(ServerApi serverApi, int i) {
        this.classId = i;
        this.serverApi = serverApi;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = this.classId;
        ServerApi serverApi = this.serverApi;
        switch (id) {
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
