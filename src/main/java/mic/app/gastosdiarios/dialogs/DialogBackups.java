/*
 * Shows, as a dialog, a list of backup files with an account label above it. It reports the chosen
 * backup to the listener, or null when Close is pressed, and then dismisses itself. All state
 * arrives through newInstance and the setters rather than fragment arguments, so setType and
 * setShowButtonDelete must be called before the view is created. The fragment is kept as a
 * retained instance, so it survives rotation and rebinds to the new activity in onAttach. An
 * optional "delete all" button asks for confirmation, deletes the backups through BackupManager
 * and empties the shown list.
 */
package mic.app.gastosdiarios.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mic.app.gastosdiarios.R;
import mic.app.gastosdiarios.adapters.AdapterFileBackup;
import mic.app.gastosdiarios.files.BackupManager;
import mic.app.gastosdiarios.models.ModelFileBackup;
import mic.app.gastosdiarios.utils.CustomDialog;
import mic.app.gastosdiarios.utils.Functions;
import mic.app.gastosdiarios.utils.Theme;

public class DialogBackups extends DialogFragment {
    private Context context;
    private String email;
    private OnSelectedListener selectedListener;
    private Functions functions;
    private AdapterFileBackup adapter;
    /**
     * When false, the delete-all button is INVISIBLE: it still takes its space but cannot be seen.
     */
    private boolean showButtonDelete = false;
    /**
     * Passed to AdapterFileBackup. The value 2 also makes the header show the email alone.
     */
    private int typeAdapter;
    private int resourceTitle;
    /**
     * Holds the caller's list object itself, so clearing it after delete-all also empties the
     * caller's list.
     */
    private List<ModelFileBackup> listFiles = new ArrayList<>();
    private static final String TAG = "DIALOG_BACKUPS";


    /**
     * Used both by newInstance and by onAttach, which re-runs it with a new context.
     */
    private void initialize(Context context, String email, List<ModelFileBackup> listFiles, OnSelectedListener listener){
        this.context = context;
        this.email = email;
        this.listFiles = listFiles;
        this.selectedListener = listener;
        this.functions = new Functions(context);
    }

    /**
     * resourceTitle is a string resource id, set into the title in onViewCreated.
     */
    public void setType(int resourceTitle, int typeAdapter){
        this.resourceTitle = resourceTitle;
        this.typeAdapter = typeAdapter;
    }

    /**
     * Values are kept only in fields, so they are lost if the system recreates the fragment from
     * scratch.
     */
    public static DialogBackups newInstance(Context context, String email, List<ModelFileBackup> listFiles, OnSelectedListener listener){
        Log.i(TAG, "DialogBackups()");
        DialogBackups dialogFragment = new DialogBackups();
        dialogFragment.initialize(context, email, listFiles, listener);
        return dialogFragment;
    }

    public interface OnSelectedListener{
        void onBackupSelected(ModelFileBackup fileBackup);
    }

    /**
     * A retained dialog is attached again to the new activity after a rotation: it takes that
     * activity as its context, and as its listener too when the old activity was the listener.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (this.context != null) {
            // On the first attach the fields are already set and this re-runs with the same
            // values. A fragment restored without newInstance has a null context and skips this
            // step. The cast requires the new activity to implement OnSelectedListener whenever
            // the old activity was the listener.
            initialize(context, email, listFiles, selectedListener == this.context ? (OnSelectedListener) context : selectedListener);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_backups, container);

        // The title feature is removed before the dialog's window shows content, since the layout
        // has its own title view.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).requestFeature(Window.FEATURE_NO_TITLE);

        //Com essa alteração esse fragment irá ficar na tela até que ele seja de fato destruído
        setRetainInstance(true);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        if(functions != null){
            // In portrait the dialog spans the full width. Landscape keeps the default window
            // size.
            if(!functions.isLandscape()){
                Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restored by the system after the process died: newInstance's state is not saved, so close.
        if (context == null) {
            dismiss();
            return;
        }

        Theme theme = new Theme(context, view);
        TextView title = theme.setTitleDialog(R.id.titleDialog);
        TextView textEmail = theme.setTextDialog(R.id.textEmail);
        ListView listView = theme.setListView(R.id.listBackups, 1);
        View buttonDeleteAll = theme.setButton(R.id.buttonDeleteAll);
        View buttonClose = theme.setButton(R.id.buttonClose);

        title.setText(resourceTitle);

        // With no files there is nothing to delete, so the button is disabled.
        if(listFiles.isEmpty()) buttonDeleteAll.setEnabled(false);

        if(email.isEmpty()){
            textEmail.setVisibility(View.GONE);
        }else{
            // For type 2 only the email is shown. Otherwise a second line shows the saved
            // "dropbox_folder_name" preference, falling back to the app name.
            if(typeAdapter == 2){
                textEmail.setText(email);
            }else{
                String label = functions.getSharedPreferences().getString("dropbox_folder_name", context.getString(R.string.app_name));
                String sEmail = email + "\n" + label;
                textEmail.setText(sEmail);
            }
        }

        buttonDeleteAll.setVisibility(showButtonDelete ? View.VISIBLE : View.INVISIBLE);

        buttonDeleteAll.setOnClickListener(v -> showDialogDeleteBackups());

        adapter = new AdapterFileBackup(context, listFiles, typeAdapter);
        listView.setAdapter(adapter);
        // The position i indexes listFiles, the same list the adapter shows.
        listView.setOnItemClickListener((adapterView, view1, i, l) -> {
            ModelFileBackup backup = listFiles.get(i);
            selectedListener.onBackupSelected(backup);
            dismiss();
        });

        buttonClose.setOnClickListener(v -> {
            // A null backup tells the listener that the dialog was closed without a choice, so
            // listeners must accept null.
            selectedListener.onBackupSelected(null);
            dismiss();
        });
    }

    /**
     * Asks for confirmation in a separate CustomDialog. Only Yes deletes anything.
     */
    private void showDialogDeleteBackups(){
        //Cria dialog e define tema
        CustomDialog dialog = new CustomDialog(context);
        Dialog d = dialog.buildDialog(R.layout.dialog_confirm, true);

        TextView textBody = dialog.setTextDialog(R.id.textBody);
        Button buttonOk = dialog.setButtonDialog(R.id.buttonOk);
        Button buttonNo = dialog.setButtonDialog(R.id.buttonCancel);

        textBody.setText(R.string.message_question_10);
        buttonOk.setText(R.string.button_yes);
        buttonNo.setText(R.string.button_no);

        buttonOk.setOnClickListener(v -> {
            Toast.makeText(context, R.string.message_toast_15, Toast.LENGTH_LONG).show();
            // Files are deleted through BackupManager first. Then the in-memory list is cleared
            // and the adapter refreshed so the list shows empty at once.
            new BackupManager(context).deleteBackups();
            listFiles.clear();
            adapter.notifyDataSetChanged();
            d.dismiss();
        });
        buttonNo.setOnClickListener(v -> d.dismiss());
    }

    /**
     * Must be set before the view is created, because onViewCreated reads it only once.
     */
    public void setShowButtonDelete(boolean showButtonDelete) {
        this.showButtonDelete = showButtonDelete;
    }
}
