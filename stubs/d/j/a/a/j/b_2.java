// Stand-in for the play-services task success listener.
package d.j.a.a.j;

public interface b_2<T> {
    void a(T result);
}
