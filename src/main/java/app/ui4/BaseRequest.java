/*
 * Base for HTTP request descriptions. The constructor stores url, tag, headers and id and prepares
 * an OkHttp Request.Builder, which RequestCall later finishes with a method and builds.
 */
package app.ui4;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class BaseRequest {

    public Object tag;
    public String url;
    public Map<String, String> headers;
    public int id;

    public Request.Builder requestBuilder;

    public BaseRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        requestBuilder = new Request.Builder();
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.id = id;
        // A null url is rejected only after the fields are assigned, so the exception escapes from
        // a partly set-up constructor.
        if (url == null) throw new IllegalArgumentException(String.format("url can not be null."));
        requestBuilder.url(url);

        // Keyed by Object.class, so the tag can be read back from the built request with
        // request.tag().
        requestBuilder.tag(Object.class, tag);

        Headers.Builder headerBuilder = new Headers.Builder();
        // The builder's headers are replaced only when the map has entries; a null or empty map
        // leaves the builder's default headers.
        if(headers != null && !headers.isEmpty()){
            for(String key: headers.keySet()) {
                String value = headers.get(key);
                headerBuilder.add(key, value);
            }

            requestBuilder.headers(headerBuilder.build());
        }
    }
}
