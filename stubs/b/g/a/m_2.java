// Stand-in for the support library's NotificationManagerCompat: hands on to android.app.NotificationManager.
package b.g.a;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class m_2 {

    public final NotificationManager manager;

    public m_2(NotificationManager manager) {
        this.manager = manager;
    }

    public static m_2 a(Context context) {
        return new m_2(context.getSystemService(NotificationManager.class));
    }

    public void a(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
