// Stand-in for a start-up library's initialiser: there is nothing to set up on this host, so it does nothing.
package d.m.a;

import android.content.Context;

public class a_2 {
    public static void a(Context context) {
    }
}
