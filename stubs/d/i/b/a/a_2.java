// Stand-in for an analytics library's tracker registration: nothing is sent anywhere, so it does nothing.
package d.i.b.a;

public class a_2 {
    public static void a(Object tracker) {
    }
}
