package mic.app.gastosdiarios.server;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that also passes on the dialog it was built with. handlerId 0 calls
 * onFirstDialogClick; any other value calls onSecondDialogClick.
 */
public final class ServerApiDialogClickListener implements View.OnClickListener {
    public final int handlerId;
    public final Dialog dialog;
    public final ServerApi serverApi;

    public ServerApiDialogClickListener(ServerApi serverApi, Dialog dialog, int handlerId) {
        this.handlerId = handlerId;
        this.serverApi = serverApi;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (handlerId) {
            case 0:
                ServerApi.onFirstDialogClick(serverApi, dialog, view);
                return;
            default:
                ServerApi.onSecondDialogClick(serverApi, dialog, view);
                return;
        }
    }
}
