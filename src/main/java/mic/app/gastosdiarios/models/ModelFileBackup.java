package mic.app.gastosdiarios.models;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

/**
 * One backup file, with its name and the date it was last written.
 */
public class ModelFileBackup {
    private final File file;

    public ModelFileBackup(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
    }

    public String getDate() {
        return DateFormat.getDateTimeInstance().format(new Date(file.lastModified()));
    }
}
