/*
 * Looks up the backups folder once, through FileManager, which creates it if missing. It then
 * reads or empties that folder on every call.
 */
package mic.app.gastosdiarios.files;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mic.app.gastosdiarios.models.ModelFileBackup;

/**
 * Lists and deletes the files in the backups folder.
 */
public class BackupManager {
    private final File folderBackups;

    public BackupManager(Context context) {
        this.folderBackups = new FileManager(context).getFolderBackups();
    }

    public List<ModelFileBackup> getListBackups() {
        List<ModelFileBackup> list = new ArrayList<>();
        // The list follows listFiles order, which File does not sort, so entries are not ordered
        // by name or date.
        for (File file : folderBackups.listFiles()) {
            list.add(new ModelFileBackup(file));
        }
        return list;
    }

    public void deleteBackups() {
        for (File file : folderBackups.listFiles()) {
            file.delete();
        }
    }
}
