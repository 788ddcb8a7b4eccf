// Stand-in for the play-services auth token utility: a local token made from the account name; nothing is contacted.
package d.j.a.a.a;

import android.accounts.Account;
import android.content.Context;

import com.google.android.gms.auth.GoogleAuthException;

import java.io.IOException;

public class a_2 {
    public static String a(Context context, Account account, String scope) throws GoogleAuthException, IOException {
        return "standin-token-" + account.name;
    }
}
