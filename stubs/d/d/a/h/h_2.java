// Stand-in for an image-loading library's request options: the loader d.d.a.d_2 keeps no cache, so the flag changes nothing.
package d.d.a.h;

public class h_2 {
    public h_2 a(boolean skipMemoryCache) {
        return this;
    }
}
