// Stand-in for the play-services sign-in options: only whether the email was requested.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /**
     * Only the email flag is kept; play-services options also carry scopes and other requests,
     * which this stub drops.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false);

    public final boolean requestEmail;

    public GoogleSignInOptions(boolean requestEmail) {
        this.requestEmail = requestEmail;
    }

    public static class Builder {
        public boolean requestEmail;

        public Builder(GoogleSignInOptions options) {
            requestEmail = options.requestEmail;
        }

        public Builder requestEmail() {
            requestEmail = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(requestEmail);
        }
    }
}
