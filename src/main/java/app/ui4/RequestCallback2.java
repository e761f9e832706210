package app.ui4;

import i.c0;
import i.e_2;

/**
 * The value returned by parseResponse, of type T, is what onSuccess receives. Every method gets
 * the requestId.
 */
public abstract class RequestCallback2<T> {
    /**
     * Shared instance that ignores every response.
     */
    public static RequestCallback2 defaultCallback = new EmptyRequestCallback();
    public abstract T parseResponse(c0 response, int requestId);
    public abstract void onSuccess(T response, int requestId);
    public abstract void onFailure(e_2 call, Exception e, int requestId);
}
