// Stand-in for the app-store billing service: answers unpaid.
package billing;

public class PurchaseStore {
    private static boolean purchased = false;

    public static boolean isPurchased(String sku) {
        return purchased;
    }

    public static void setPurchasedForTest(boolean value) {
        purchased = value;
    }
}
