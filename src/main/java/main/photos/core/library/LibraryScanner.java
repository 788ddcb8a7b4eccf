package main.photos.core.library;

import android.content.Context;

import billing.PurchaseStore;

/**
 * Checks whether the unlock was bought; without it cloud loads stop at the trial limit.
 */
public class LibraryScanner {
    public static final String UNLOCK_SKU = "unlock";
    public static boolean unlocked = false;

    public LibraryScanner(Context context) {
    }

    public void scan() {
        unlocked = PurchaseStore.isPurchased(UNLOCK_SKU);
    }
}
