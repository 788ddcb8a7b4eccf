// Stand-in for the play-services auth token utility: a local token made from the account name; nothing is contacted.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import java.io.IOException;

public class GoogleAuthUtil {
    public static String getToken(Context context, Account account, String scope) throws GoogleAuthException, IOException {
        return "standin-token-" + account.name;
    }
}
