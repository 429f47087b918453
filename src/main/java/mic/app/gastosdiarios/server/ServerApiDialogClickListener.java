package mic.app.gastosdiarios.server;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that also passes on the dialog it was built with. classId 0 calls
 * onFirstDialogClick; any other value calls onSecondDialogClick.
 */
public final class ServerApiDialogClickListener implements View.OnClickListener {
    public final int classId;
    public final Dialog dialog;
    public final ServerApi serverApi;

    public ServerApiDialogClickListener(ServerApi serverApi, Dialog dialog, int i) {
        this.classId = i;
        this.serverApi = serverApi;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int id = this.classId;
        Dialog dialog = this.dialog;
        ServerApi serverApi = this.serverApi;
        switch (id) {
            case 0:
                ServerApi.onFirstDialogClick(serverApi, dialog, view);
                return;
            default:
                ServerApi.onSecondDialogClick(serverApi, dialog, view);
                return;
        }
    }
}
