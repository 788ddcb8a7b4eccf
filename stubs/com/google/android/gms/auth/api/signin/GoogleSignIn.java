// Stand-in for the play-services sign-in entry point: one local account, signed in at start (system property signin.account).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "signin.standin.SIGN_IN";
    public static final String EXTRA_EMAIL = "email";

    /**
     * An account is signed in from class load, so this returns non-null until signOut;
     * play-services gives null until a user has signed in.
     */
    public static GoogleSignInAccount current = new GoogleSignInAccount(email());

    public static String email() {
        return System.getProperty("signin.account", "user@localhost");
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return current;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_EMAIL) == null) {
            return new Task<>(null, new ApiException("sign-in failed"));
        }
        current = new GoogleSignInAccount(data.getStringExtra(EXTRA_EMAIL));
        return new Task<>(current, null);
    }
}
