// Stand-in for the support library's NotificationCompat (its builder c_2): hands on to android.app.Notification.Builder.
package b.g.a;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class j_2 {

    public static class c_2 {
        public final Notification.Builder builder;

        public c_2(Context context, String channelId) {
            builder = new Notification.Builder(context, channelId);
        }

        public c_2 b(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public c_2 c(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public c_2 b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public c_2 a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public c_2 a(boolean autoCancel) {
            builder.setAutoCancel(autoCancel);
            return this;
        }

        public c_2 a(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public c_2 a(String category) {
            builder.setCategory(category);
            return this;
        }

        public c_2 a(long[] pattern) {
            builder.setVibrate(pattern);
            return this;
        }

        public c_2 c(boolean onlyAlertOnce) {
            builder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        public Notification a() {
            return builder.build();
        }
    }
}
