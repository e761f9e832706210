/*
 * Destination for JSON log messages, with a separate call that takes an array of tags.
 */
package app.sink;

import com.google.gson.JsonObject;

public interface MessageSink {
    void log(JsonObject object);
    String[] filter(String[] tags);
}
