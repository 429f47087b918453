package billing;

/**
 * Test code only: marks the pro version as bought in the billing stand-in, or clears every purchase.
 */
public final class Purchases {
    public static void setPaid(boolean paid) {
        if (paid) {
            PlayBilling.purchases.add("pro_version");
        } else {
            PlayBilling.purchases.clear();
        }
    }
}
