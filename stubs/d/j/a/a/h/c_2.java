// Stand-in for the maps library's map object: keeps markers, camera and listeners; the fragment's view draws them.
package d.j.a.a.h;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class c_2 {

    public interface d_2 {
        void a(LatLng latLng);
    }

    public interface f_2 {
        boolean a(d.j.a.a.h.b.d_2 marker);
    }

    public final List<d.j.a.a.h.b.d_2> markers = new CopyOnWriteArrayList<>();
    public LatLng target = new LatLng(0, 0);
    public float zoom = 2;
    public boolean myLocationEnabled;
    public d_2 mapClickListener;
    public f_2 markerClickListener;
    public View view; // set by the fragment once its view exists

    public void a(boolean myLocationEnabled) {
        this.myLocationEnabled = myLocationEnabled;
        invalidate();
    }

    public d.j.a.a.h.b.d_2 a(d.j.a.a.h.b.e_2 options) {
        d.j.a.a.h.b.d_2 marker = new d.j.a.a.h.b.d_2(options.position, options.title);
        markers.add(marker);
        invalidate();
        return marker;
    }

    public void b(a_2 update) {
        target = update.target;
        if (update.zoom != null) zoom = update.zoom;
        invalidate();
    }

    public void a() {
        markers.clear();
        invalidate();
    }

    public void a(d_2 listener) {
        mapClickListener = listener;
    }

    public void a(f_2 listener) {
        markerClickListener = listener;
    }

    public void invalidate() {
        if (view != null) view.postInvalidate();
    }
}
