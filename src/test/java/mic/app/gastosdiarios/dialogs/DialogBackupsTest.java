/*
 * Drives the backups dialog both from MainActivity's floating button and directly through
 * newInstance. setUp creates two empty files in the backups folder before each test. The tests
 * check selection reporting, null on close, behaviour across recreation, the delete-all
 * confirmation and the rules for the email line.
 */
package mic.app.gastosdiarios.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mic.app.gastosdiarios.MainActivity;
import mic.app.gastosdiarios.R;
import mic.app.gastosdiarios.files.FileManager;
import mic.app.gastosdiarios.models.ModelFileBackup;

@RunWith(RobolectricTestRunner.class)
public class DialogBackupsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private File folder;

    @Before
    public void setUp() throws Exception {
        // The activity is brought to resumed so the fragment manager accepts dialogs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        folder = new FileManager(activity).getFolderBackups();
        // Empty files are enough, since the list uses only names and dates.
        new File(folder, "backup_1.db").createNewFile();
        new File(folder, "backup_2.db").createNewFile();
    }

    private Dialog openFromFloatingButton() {
        activity.findViewById(R.id.floatingButton).performClick();
        // Idling commits the fragment transaction, so the latest dialog is the one just opened.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private Dialog show(String email, int type, DialogBackups.OnSelectedListener listener) {
        // An empty list, so only the email and type shape the dialog.
        DialogBackups dialog = DialogBackups.newInstance(activity, email, new ArrayList<>(), listener);
        dialog.setType(R.string.title_backups, type);
        dialog.show(activity.getSupportFragmentManager(), "test");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getDialog();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void choosingABackupReportsItAndClosingReportsNull() {
        Dialog dialog = openFromFloatingButton();
        ListView listView = dialog.findViewById(R.id.listBackups);
        // The two files from setUp.
        assertEquals(2, listView.getAdapter().getCount());
        ModelFileBackup chosen = (ModelFileBackup) listView.getAdapter().getItem(1);
        // Choosing the second row closes the dialog, and MainActivity shows its name in a toast.
        shadowOf(listView).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(chosen.getName(), ShadowToast.getTextOfLatestToast());

        List<ModelFileBackup> selected = new ArrayList<>();
        // selected::add records every report, nulls included.
        dialog = show("", 0, selected::add);
        click(dialog, R.id.buttonClose);
        assertFalse(dialog.isShowing());
        assertEquals(1, selected.size());
        // Closing without a choice reports once, with null.
        assertNull(selected.get(0));
    }

    @Test
    public void rotationMovesTheDialogToTheNewActivityAndARestoredOneCloses() {
        openFromFloatingButton();
        // The state is saved before recreating and is reused at the end of the test.
        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // recreate mimics a rotation: the fragment manager rebuilds the dialog fragment inside the
        // new activity.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogBackups) activity.getSupportFragmentManager().findFragmentByTag("backups")).getDialog();
        ListView listView = dialog.findViewById(R.id.listBackups);
        // The rebuilt adapter uses the new activity as its context, not the destroyed one.
        assertSame(activity, ((ArrayAdapter<?>) listView.getAdapter()).getContext());
        shadowOf(listView).performItemClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The toast reads its context from Toast's private mContext field, which must be the new
        // activity.
        assertSame(activity, ReflectionHelpers.getField(ShadowToast.getLatestToast(), "mContext"));

        // A fresh activity started from the saved bundle restores the fragment, which then removes
        // itself, so no "backups" fragment remains.
        activity = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("backups"));
    }

    @Test
    public void deleteAllAsksFirst() {
        Dialog dialog = openFromFloatingButton();
        // Delete all opens a confirmation first; cancelling it keeps both files.
        click(dialog, R.id.buttonDeleteAll);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.message_question_10), ((TextView) confirm.findViewById(R.id.textBody)).getText().toString());
        click(confirm, R.id.buttonCancel);
        assertFalse(confirm.isShowing());
        assertEquals(2, folder.list().length);

        click(dialog, R.id.buttonDeleteAll);
        // Confirming deletes the files, empties the shown list in place and shows a toast.
        click(ShadowDialog.getLatestDialog(), R.id.buttonOk);
        assertEquals(0, folder.list().length);
        assertEquals(0, ((ListView) dialog.findViewById(R.id.listBackups)).getAdapter().getCount());
        assertEquals(activity.getString(R.string.message_toast_15), ShadowToast.getTextOfLatestToast());

        click(dialog, R.id.buttonClose);
        // Reopened over an empty folder, the delete-all button is disabled.
        assertFalse(openFromFloatingButton().findViewById(R.id.buttonDeleteAll).isEnabled());
    }

    @Test
    public void emailShowsWithTheFolderLabelUnlessType2() {
        // With type 2 the email is shown alone.
        TextView textEmail = show("ana@example.com", 2, backup -> { }).findViewById(R.id.textEmail);
        assertEquals("ana@example.com", textEmail.getText().toString());
        textEmail = show("ana@example.com", 1, backup -> { }).findViewById(R.id.textEmail);
        // Other types add a newline and the app name after the email.
        assertEquals("ana@example.com\n" + activity.getString(R.string.app_name), textEmail.getText().toString());
        textEmail = show("", 1, backup -> { }).findViewById(R.id.textEmail);
        // An empty email hides the line.
        assertEquals(View.GONE, textEmail.getVisibility());
    }
}
