package mic.app.gastosdiarios.server;

/**
 * One Runnable covers two tasks: classId 0 runs restoreTables, and any other value runs
 * reportResult on the given RestoreBackupFromJson.
 */
public final class RestoreBackupRunnable implements Runnable {
    public final int classId;
    public final RestoreBackupFromJson restoreBackupFromJson;

    public RestoreBackupRunnable(RestoreBackupFromJson restoreBackupFromJson, int classId) {
        this.classId = classId;
        this.restoreBackupFromJson = restoreBackupFromJson;
    }

    @Override
    public final void run() {
        switch (classId) {
            case 0:
                RestoreBackupFromJson.restoreTables(restoreBackupFromJson);
                return;
            default:
                RestoreBackupFromJson.reportResult(restoreBackupFromJson);
                return;
        }
    }
}
