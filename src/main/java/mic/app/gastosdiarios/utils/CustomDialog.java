/*
 * Builds a title-less dialog, shows it and wraps its decor view in a Theme. setTextDialog and
 * setButtonDialog use that Theme, so they need buildDialog first and always act on the most
 * recently built dialog.
 */
package mic.app.gastosdiarios.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Builds and shows a dialog with the app's colours, then hands out its views.
 */
public class CustomDialog {
    private final Context context;
    /**
     * Null until buildDialog runs; each buildDialog call replaces it.
     */
    private Theme theme;

    public CustomDialog(Context context) {
        this.context = context;
    }

    public Dialog buildDialog(int layout, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.show();
        // Views are looked up in the window of the dialog that has just been shown.
        theme = new Theme(context, dialog.getWindow().getDecorView());
        return dialog;
    }

    public TextView setTextDialog(int id) {
        return theme.setTextDialog(id);
    }

    public Button setButtonDialog(int id) {
        return theme.setButton(id);
    }
}
