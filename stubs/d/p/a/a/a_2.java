// Stand-in for a support library's one-shot completion callback interface.
package d.p.a.a;

public interface a_2 {
    void a();
}
