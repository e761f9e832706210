package app.ui4;

import java.io.IOException;

import okhttp3.Response;

/**
 * Returns the response body as a string, ignoring requestId.
 */
public abstract class ResponseBodyReader extends RequestListener {
    @Override
    public Object parseResponse(Response response, int requestId) {
        // Stays null when reading throws IOException.
        String body = null;
        try {
            body = response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body;
    }
}
