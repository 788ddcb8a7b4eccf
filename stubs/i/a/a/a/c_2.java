// Stand-in for a folder-chooser library's configuration (with its builder a_2), read by the chooser dialog i.a.a.a.q.
package i.a.a.a;

public class c_2 {

    public final String newFolderName;
    public final boolean allowNewFolder;
    public final String initialDirectory;

    public c_2(String newFolderName, boolean allowNewFolder, String initialDirectory) {
        this.newFolderName = newFolderName;
        this.allowNewFolder = allowNewFolder;
        this.initialDirectory = initialDirectory;
    }

    public static a_2 i() {
        return new a_2();
    }

    public static class a_2 {
        public String newFolderName;
        public boolean allowNewFolder;
        public String initialDirectory;

        public a_2 b(String newFolderName) {
            this.newFolderName = newFolderName;
            return this;
        }

        public a_2 a(boolean allowNewFolder) {
            this.allowNewFolder = allowNewFolder;
            return this;
        }

        public a_2 a(String initialDirectory) {
            this.initialDirectory = initialDirectory;
            return this;
        }

        public c_2 a() {
            return new c_2(newFolderName, allowNewFolder, initialDirectory);
        }
    }
}
