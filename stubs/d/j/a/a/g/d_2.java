// Stand-in for the play-services location entry point: hands out the fused location client.
package d.j.a.a.g;

import android.content.Context;

public class d_2 {
    public static b_2 a(Context context) {
        return new b_2(context);
    }
}
