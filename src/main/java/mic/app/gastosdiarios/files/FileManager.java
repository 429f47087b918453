/*
 * Resolves named folders under the app's private files directory, creating each one every time it
 * is requested.
 */
package mic.app.gastosdiarios.files;

import android.content.Context;

import java.io.File;

/**
 * The app's folders, each made when missing.
 */
public class FileManager {
    private final Context context;

    public FileManager(Context context) {
        this.context = context;
    }

    private File getFolder(String name) {
        File folder = new File(context.getFilesDir(), name);
        // mkdirs returns false when the folder already exists, which is the usual case, so the
        // File is returned either way.
        folder.mkdirs();
        return folder;
    }

    public File getFolderTemporary() {
        return getFolder("temporary");
    }

    public File getFolderBackups() {
        return getFolder("backups");
    }
}
