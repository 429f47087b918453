// Stand-in for Google Play Billing, a store service that can't be had here. Nothing can be bought
// through it, so it answers unpaid; only test code marks a product as bought.
package billing;

import java.util.HashSet;
import java.util.Set;

public final class PlayBilling {
    static final Set<String> purchases = new HashSet<>();

    public static boolean isPurchased(String productId) {
        return purchases.contains(productId);
    }
}
