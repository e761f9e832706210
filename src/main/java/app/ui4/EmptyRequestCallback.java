/*
 * A RequestListener that parses every response to null and ignores both success and failure, so
 * the request's result and any error are discarded.
 */
package app.ui4;

import okhttp3.Call;
import okhttp3.Response;

public class EmptyRequestCallback extends RequestListener{

    @Override
    public Object parseResponse(Response response, int requestId) {
        return null;
    }

    @Override
    public void onSuccess(Object response, int requestId) {
    
    }

    @Override
    public void onFailure(Call call, Exception e, int requestId) {
    
    }
}
