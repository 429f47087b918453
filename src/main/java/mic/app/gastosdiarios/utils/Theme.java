/*
 * Each setter finds a view by id inside the view given at construction, applies a colour resource
 * and returns the view for further setup. An id not found in that view gives null, and the call
 * then throws.
 */
package mic.app.gastosdiarios.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import mic.app.gastosdiarios.R;

/**
 * Finds views in the given view and gives them the app's dialog colours.
 */
public class Theme {
    private final Context context;
    private final View view;

    public Theme(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public TextView setTitleDialog(int id) {
        TextView textView = view.findViewById(id);
        textView.setTextColor(context.getColor(R.color.dialog_title));
        return textView;
    }

    public TextView setTextDialog(int id) {
        TextView textView = view.findViewById(id);
        textView.setTextColor(context.getColor(R.color.dialog_text));
        return textView;
    }

    public ListView setListView(int id, int dividerHeight) {
        ListView listView = view.findViewById(id);
        // setDivider resets the divider height to the drawable's own height, so setDividerHeight
        // must come after it.
        listView.setDivider(new ColorDrawable(context.getColor(R.color.dialog_divider)));
        listView.setDividerHeight(dividerHeight);
        return listView;
    }

    public Button setButton(int id) {
        Button button = view.findViewById(id);
        // A colour state list lets the text colour follow the button's pressed and disabled
        // states.
        button.setTextColor(context.getColorStateList(R.color.dialog_button));
        return button;
    }
}
