// Stand-in for the play-services signed-in account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public final String email;

    public GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
