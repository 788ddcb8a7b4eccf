// Stand-in for the play-services Task: an already completed result or failure.
package com.google.android.gms.tasks;

public class Task<T> {
    public final T result;
    public final Exception exception; // null when the task succeeded

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> successListener) {
        if (exception == null) successListener.onSuccess(result);
        return this;
    }

    public <X extends Throwable> T getResult(Class<X> exceptionClass) throws X {
        if (exception == null) return result;
        if (exceptionClass.isInstance(exception)) throw exceptionClass.cast(exception);
        throw new RuntimeException(exception);
    }
}
