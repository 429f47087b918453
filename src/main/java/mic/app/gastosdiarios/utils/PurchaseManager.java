package mic.app.gastosdiarios.utils;

import android.content.Context;

import billing.PlayBilling;

/**
 * Asks the store whether the pro version was bought.
 */
public class PurchaseManager {
    private static final String PRO_VERSION = "pro_version";

    public PurchaseManager(Context context) {
    }

    public boolean isLicensed() {
        return PlayBilling.isPurchased(PRO_VERSION);
    }
}
