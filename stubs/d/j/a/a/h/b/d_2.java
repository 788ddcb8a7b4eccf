// Stand-in for the maps library's marker: position and title.
package d.j.a.a.h.b;

import com.google.android.gms.maps.model.LatLng;

public class d_2 {
    public final LatLng position;
    public String title;

    public d_2(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng a() {
        return position;
    }

    public void a(String title) {
        this.title = title;
    }
}
