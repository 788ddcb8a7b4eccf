// Stand-in for the support library's FragmentManager: wraps android.app.FragmentManager.
package androidx.fragment.app;

import android.app.Fragment;

public class FragmentManager {

    public final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public Fragment findFragmentById(int id) {
        return manager.findFragmentById(id);
    }
}
