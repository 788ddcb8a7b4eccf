// Stand-in for the support library's NotificationManagerCompat: hands on to android.app.NotificationManager.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationManagerCompat {

    public final NotificationManager manager;

    /**
     * Public here; the library's constructor is private, so from() is its only way in.
     */
    public NotificationManagerCompat(NotificationManager manager) {
        this.manager = manager;
    }

    public static NotificationManagerCompat from(Context context) {
        return new NotificationManagerCompat(context.getSystemService(NotificationManager.class));
    }

    public void notify(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
