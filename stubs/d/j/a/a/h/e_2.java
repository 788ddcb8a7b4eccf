// Stand-in for the maps library's map-ready callback.
package d.j.a.a.h;

public interface e_2 {
    void a(c_2 map);
}
