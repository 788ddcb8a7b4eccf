package main.photos.core;

import com.obvevex.photos.FlavorSpecificMainAppActivity;

import i.a.a.a.q;

/**
 * Answer of the location-history folder chooser: a chosen folder is stored and parsed, a
 * cancelled choice stops the load.
 */
public class NewFolderListener implements q.a_2 {

    public final FlavorSpecificMainAppActivity activity;
    public final q fragment;

    public NewFolderListener(FlavorSpecificMainAppActivity activity, q fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void a(String path) {
        fragment.dismiss();
        FlavorSpecificMainAppActivity.savePathPref(activity, path);
        FlavorSpecificMainAppActivity.loadHistoryFromPath(activity, false, path);
    }

    @Override
    public void a() {
        fragment.dismiss();
        activity.cancelLoading();
    }
}
