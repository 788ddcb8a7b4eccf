// Stand-in for the play-services sign-in client: the sign-in intent and sign-out.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {
    public final GoogleSignInOptions options;

    public GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN).putExtra(GoogleSignIn.EXTRA_EMAIL, GoogleSignIn.email());
    }

    public void signOut() {
        GoogleSignIn.current = null;
    }
}
