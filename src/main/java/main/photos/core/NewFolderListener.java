package main.photos.core;

import com.obvevex.photos.FlavorSpecificMainAppActivity;

import net.rdrei.android.dirchooser.DirectoryChooserFragment;

/**
 * Answer of the location-history folder chooser: a chosen folder is stored and parsed, a
 * cancelled choice stops the load.
 */
public class NewFolderListener implements DirectoryChooserFragment.OnFragmentInteractionListener {

    public final FlavorSpecificMainAppActivity activity;
    public final DirectoryChooserFragment fragment;

    public NewFolderListener(FlavorSpecificMainAppActivity activity, DirectoryChooserFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onSelectDirectory(String path) {
        fragment.dismiss();
        FlavorSpecificMainAppActivity.savePathPref(activity, path);
        FlavorSpecificMainAppActivity.loadHistoryFromPath(activity, false, path);
    }

    @Override
    public void onCancelChooser() {
        fragment.dismiss();
        activity.cancelLoading();
    }
}
