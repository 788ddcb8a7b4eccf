// Stand-in for the maps library's marker options: position and title.
package d.j.a.a.h.b;

import com.google.android.gms.maps.model.LatLng;

public class e_2 {
    public LatLng position;
    public String title;

    public e_2 a(LatLng position) {
        this.position = position;
        return this;
    }

    public e_2 b(String title) {
        this.title = title;
        return this;
    }
}
