// Stand-in for the folder-chooser library's DirectoryChooserConfig (with its Builder), read by the stand-in DirectoryChooserFragment.
package net.rdrei.android.dirchooser;

/**
 * Holds three settings; the library's config also has allowReadOnlyDirectory, which this stub
 * leaves out.
 */
public class DirectoryChooserConfig {

    public final String newFolderName;
    public final boolean allowNewFolder;
    public final String initialDirectory;

    public DirectoryChooserConfig(String newFolderName, boolean allowNewFolder, String initialDirectory) {
        this.newFolderName = newFolderName;
        this.allowNewFolder = allowNewFolder;
        this.initialDirectory = initialDirectory;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public String newFolderName;
        public boolean allowNewFolder;
        public String initialDirectory;

        public Builder newDirectoryName(String newFolderName) {
            this.newFolderName = newFolderName;
            return this;
        }

        public Builder allowNewDirectoryNameModification(boolean allowNewFolder) {
            this.allowNewFolder = allowNewFolder;
            return this;
        }

        public Builder initialDirectory(String initialDirectory) {
            this.initialDirectory = initialDirectory;
            return this;
        }

        public DirectoryChooserConfig build() {
            return new DirectoryChooserConfig(newFolderName, allowNewFolder, initialDirectory);
        }
    }
}
