package mic.app.gastosdiarios.server;

/**
 * One Runnable covers two tasks: handlerId 0 runs restoreTables, and any other value runs
 * reportResult on the given RestoreBackupFromJson.
 */
public final class RestoreBackupRunnable implements Runnable {
    public final int handlerId;
    public final RestoreBackupFromJson restoreBackupFromJson;

    public RestoreBackupRunnable(RestoreBackupFromJson restoreBackupFromJson, int handlerId) {
        this.handlerId = handlerId;
        this.restoreBackupFromJson = restoreBackupFromJson;
    }

    @Override
    public final void run() {
        switch (handlerId) {
            case 0:
                RestoreBackupFromJson.restoreTables(restoreBackupFromJson);
                return;
            default:
                RestoreBackupFromJson.reportResult(restoreBackupFromJson);
                return;
        }
    }
}
