// Stand-in for the support library's AlertDialog (with its builder a_2): wraps android.app.AlertDialog.
package b.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class n {

    public final AlertDialog dialog;

    public n(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class a_2 {
        public final AlertDialog.Builder builder;

        public a_2(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public a_2 b(int title) {
            builder.setTitle(title);
            return this;
        }

        public a_2 a(int message) {
            builder.setMessage(message);
            return this;
        }

        public a_2 a(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        public a_2 a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public a_2 c(int text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public a_2 a(int text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public a_2 b(int text, DialogInterface.OnClickListener listener) {
            builder.setNeutralButton(text, listener);
            return this;
        }

        public n a() {
            return new n(builder.create());
        }
    }
}
