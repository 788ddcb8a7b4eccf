// Stand-in for the play-services sign-in client: the sign-in intent and sign-out.
package d.j.a.a.a.a.c;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class c_2 {
    public final GoogleSignInOptions options;

    public c_2(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent i() {
        return new Intent(a_2.ACTION_SIGN_IN).putExtra(a_2.EXTRA_EMAIL, a_2.email());
    }

    public void j() {
        a_2.current = null;
    }
}
