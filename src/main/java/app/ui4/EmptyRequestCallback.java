package app.ui4;

import i.c0;
import i.e_2;

/**
 * No-op callback. parseResponse returns null, and success and failure are both ignored.
 */
public class EmptyRequestCallback extends RequestCallback2{

    @Override
    public Object parseResponse(c0 response, int requestId) {
        return null;
    }

    @Override
    public void onSuccess(Object response, int requestId) {
    
    }

    @Override
    public void onFailure(e_2 call, Exception e, int requestId) {
    
    }
}
