/*
 * Callback for an HTTP request in three steps: parseResponse turns the raw OkHttp Response into a
 * T, and onSuccess or onFailure reports the outcome.
 */
package app.ui4;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The value returned by parseResponse, of type T, is what onSuccess receives. Every method gets
 * the requestId.
 */
public abstract class RequestListener<T> {
    /**
     * Shared instance that ignores every response.
     */
    public static RequestListener defaultCallback = new EmptyRequestCallback();
    public abstract T parseResponse(Response response, int requestId);
    public abstract void onSuccess(T response, int requestId);
    public abstract void onFailure(Call call, Exception e, int requestId);
}
