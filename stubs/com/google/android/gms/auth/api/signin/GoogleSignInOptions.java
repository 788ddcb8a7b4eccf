// Stand-in for the play-services sign-in options: only whether the email was requested.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions f = new GoogleSignInOptions(false);

    public final boolean requestEmail;

    public GoogleSignInOptions(boolean requestEmail) {
        this.requestEmail = requestEmail;
    }

    public static class a_2 {
        public boolean requestEmail;

        public a_2(GoogleSignInOptions options) {
            requestEmail = options.requestEmail;
        }

        public a_2 b() {
            requestEmail = true;
            return this;
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(requestEmail);
        }
    }
}
