// Stand-in for Google Play services' Task (com.google.android.gms.tasks), which no registry here
// serves. Only the Firebase stand-ins create one, and always already complete: there is no
// background work, so listeners are called at once on the caller's thread.
package com.google.android.gms.tasks;

/**
 * A finished result: either a value or the exception that ended the work.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
