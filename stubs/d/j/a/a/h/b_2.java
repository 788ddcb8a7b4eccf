// Stand-in for the maps library's camera update factory.
package d.j.a.a.h;

import com.google.android.gms.maps.model.LatLng;

public class b_2 {
    public static a_2 a(LatLng target) {
        return new a_2(target, null);
    }

    public static a_2 a(LatLng target, float zoom) {
        return new a_2(target, zoom);
    }
}
