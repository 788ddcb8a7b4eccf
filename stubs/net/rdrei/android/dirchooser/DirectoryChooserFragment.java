// Stand-in for the folder-chooser library's DirectoryChooserFragment: an android.app.AlertDialog over java.io.File listing sub-folders, making a new one, choosing one.
package net.rdrei.android.dirchooser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DirectoryChooserFragment extends DialogFragment {

    public interface OnFragmentInteractionListener {
        void onSelectDirectory(String chosenPath);

        void onCancelChooser();
    }

    public DirectoryChooserConfig config;
    public OnFragmentInteractionListener listener;
    public File current;
    public ArrayAdapter<String> adapter;

    public static DirectoryChooserFragment newInstance(DirectoryChooserConfig config) {
        DirectoryChooserFragment fragment = new DirectoryChooserFragment();
        fragment.config = config;
        fragment.current = new File(config.initialDirectory);
        return fragment;
    }

    public void setDirectoryChooserListener(OnFragmentInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, entries());
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(current.getPath())
                .setView(list)
                .setPositiveButton("Choose", (dialog, which) -> listener.onSelectDirectory(current.getPath()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> listener.onCancelChooser());
        // Here the flag decides whether the new-folder button appears at all, and a new folder
        // always takes newFolderName; in the library the flag decides whether the user may edit
        // that name.
        if (config.allowNewFolder) {
            builder.setNeutralButton("New folder", null);
        }
        AlertDialog dialog = builder.create();

        list.setOnItemClickListener((parent, view, position, id) -> {
            String name = adapter.getItem(position);
            enter(dialog, name.equals("..") ? current.getParentFile() : new File(current, name));
        });
        // Set once shown, so the button does not close the dialog.
        dialog.setOnShowListener(d -> {
            if (config.allowNewFolder) {
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> {
                    File folder = new File(current, config.newFolderName);
                    folder.mkdirs();
                    enter(dialog, folder);
                });
            }
        });
        return dialog;
    }

    public void enter(AlertDialog dialog, File folder) {
        current = folder;
        dialog.setTitle(current.getPath());
        adapter.clear();
        adapter.addAll(entries());
    }

    public List<String> entries() {
        List<String> names = new ArrayList<>();
        File[] folders = current.listFiles(File::isDirectory);
        if (folders != null) {
            for (File folder : folders) {
                names.add(folder.getName());
            }
        }
        Collections.sort(names);
        if (current.getParentFile() != null) {
            names.add(0, "..");
        }
        return names;
    }
}
