package app.ui4;

import java.io.IOException;

import okhttp3.Response;

/**
 * Returns the response body as a string, ignoring responseCode.
 */
public abstract class ResponseBodyReader extends RequestCallback2 {
    @Override
    public Object parseResponse(Response connection, int responseCode) {
        // Stays null when reading throws IOException.
        String str = null;
        try {
            str = connection.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }
}
