/*
 * Main screen. The floating button opens the backups dialog over the files found in the backups
 * folder, and choosing one shows its name in a toast. A banner manager sets up ads, is handed the
 * button and places a banner, then receives the activity's resume, pause and destroy calls.
 * BannerManagerTest shows the Yandex unit id used under a Russian locale and the AdMob one
 * otherwise.
 */
package mic.app.gastosdiarios;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import mic.app.gastosdiarios.ads.BannerManager;
import mic.app.gastosdiarios.dialogs.DialogBackups;
import mic.app.gastosdiarios.files.BackupManager;
import mic.app.gastosdiarios.floatingbutton.FloatingActionButton;
import mic.app.gastosdiarios.models.ModelFileBackup;

public class MainActivity extends FragmentActivity implements DialogBackups.OnSelectedListener {
    private BannerManager bannerManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FloatingActionButton floatingButton = findViewById(R.id.floatingButton);
        // The list is read from disk on each press, so files added or deleted since the last
        // opening show up.
        floatingButton.setOnClickListener(v -> showDialogBackups());

        bannerManager = new BannerManager(this);
        bannerManager.initializeAdMob();
        bannerManager.setFloatingActionButton(floatingButton);
        bannerManager.setBanner(R.string.id_admob_banner_main, R.string.id_yandex_banner_main);
    }

    private void showDialogBackups() {
        // An empty email hides the dialog's email line (see DialogBackupsTest); type 0 is passed
        // with the title.
        DialogBackups dialog = DialogBackups.newInstance(this, "", new BackupManager(this).getListBackups(), this);
        dialog.setType(R.string.title_backups, 0);
        dialog.setShowButtonDelete(true);
        dialog.show(getSupportFragmentManager(), "backups");
    }

    @Override
    public void onBackupSelected(ModelFileBackup backup) {
        // The dialog reports null when it is closed without a choice, and that case shows nothing.
        if (backup != null) {
            Toast.makeText(this, backup.getName(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerManager.setResume();
    }

    @Override
    protected void onPause() {
        // The banner is paused and destroyed before the superclass call, while the activity is
        // still fully alive.
        bannerManager.setPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        bannerManager.setDestroy();
        super.onDestroy();
    }
}
