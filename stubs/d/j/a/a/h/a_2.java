// Stand-in for the maps library's camera update: a target and an optional zoom.
package d.j.a.a.h;

import com.google.android.gms.maps.model.LatLng;

public class a_2 {
    public final LatLng target;
    public final Float zoom; // null keeps the current zoom

    public a_2(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
