// Stand-in for the play-services Task: an already completed result or failure.
package d.j.a.a.j;

public class c_2<T> {
    public final T result;
    public final Exception exception; // null when the task succeeded

    public c_2(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public c_2<T> a(b_2<T> successListener) {
        if (exception == null) successListener.a(result);
        return this;
    }

    public <X extends Throwable> T a(Class<X> exceptionClass) throws X {
        if (exception == null) return result;
        if (exceptionClass.isInstance(exception)) throw exceptionClass.cast(exception);
        throw new RuntimeException(exception);
    }
}
