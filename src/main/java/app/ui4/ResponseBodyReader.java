package app.ui4;

import java.io.IOException;

/**
 * Returns the response body as a string, ignoring responseCode.
 */
public abstract class ResponseBodyReader extends ResponseCallback {
    @Override
    public Object parseResponse(i.c0 connection, int responseCode) {
        // Stays null when reading throws IOException.
        String str = null;
        try {
            str = connection.i_4.E();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }
}
