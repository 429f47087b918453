package mic.app.gastosdiarios.server;

/**
 * One Runnable covers two tasks: classId 0 runs runFirstTask, and any other value runs
 * runSecondTask on the given RestoreBackupFromJson.
 */
public final class RestoreBackupRunnable implements Runnable {
    public final int classId;
    public final RestoreBackupFromJson restoreBackupFromJson;

    public RestoreBackupRunnable(RestoreBackupFromJson restoreBackupFromJson, int i) {
        this.classId = i;
        this.restoreBackupFromJson = restoreBackupFromJson;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int id = this.classId;
        RestoreBackupFromJson restoreBackupFromJson = this.restoreBackupFromJson;
        switch (id) {
            case 0:
                RestoreBackupFromJson.runFirstTask(restoreBackupFromJson);
                return;
            default:
                RestoreBackupFromJson.runSecondTask(restoreBackupFromJson);
                return;
        }
    }
}
