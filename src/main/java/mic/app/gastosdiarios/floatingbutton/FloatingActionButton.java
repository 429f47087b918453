package mic.app.gastosdiarios.floatingbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's round floating button; its look comes from the layout that places it.
 */
public class FloatingActionButton extends Button {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
