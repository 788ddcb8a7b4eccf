// Stand-in for the play-services sign-in entry point: one local account, signed in at start (system property signin.account).
package d.j.a.a.a.a.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;

public class a_2 {
    public static final String ACTION_SIGN_IN = "signin.standin.SIGN_IN";
    public static final String EXTRA_EMAIL = "email";

    public static GoogleSignInAccount current = new GoogleSignInAccount(email());

    public static String email() {
        return System.getProperty("signin.account", "user@localhost");
    }

    public static GoogleSignInAccount a(Context context) {
        return current;
    }

    public static c_2 a(Activity activity, GoogleSignInOptions options) {
        return new c_2(options);
    }

    public static d.j.a.a.j.c_2<GoogleSignInAccount> a(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return new d.j.a.a.j.c_2<>(null, new ApiException("sign-in failed"));
        }
        current = new GoogleSignInAccount(data.getStringExtra(EXTRA_EMAIL));
        return new d.j.a.a.j.c_2<>(current, null);
    }
}
