// Stand-in for the support library's ActionBar: wraps android.app.ActionBar.
package b.a.a;

import android.app.ActionBar;

public class a_2 {

    public final ActionBar actionBar;

    public a_2(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void d(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    public void e(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void f(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }
}
