// Stand-in for the support library's multi-dex application base: nothing to install on the JVM, so a plain android.app.Application.
package b.s;

import android.app.Application;

public class b_2 extends Application {
}
