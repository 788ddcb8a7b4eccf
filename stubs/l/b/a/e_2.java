// Stand-in for the event bus entry point: hands on to org.greenrobot.eventbus.EventBus.getDefault().
package l.b.a;

import org.greenrobot.eventbus.EventBus;

public class e_2 {

    private static final e_2 instance = new e_2();

    public static e_2 a() {
        return instance;
    }

    public void a(Object event) {
        EventBus.getDefault().post(event);
    }
}
