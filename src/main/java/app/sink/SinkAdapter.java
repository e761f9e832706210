/*
 * Forwards both MessageSink calls to the wrapped g_2 through its a method, each value built by
 * a_2.b with a different first argument.
 */
package app.sink;

import com.google.gson.JsonObject;
import c.k.a.g1.a_2;
import c.k.a.g1.g_2;

public class SinkAdapter implements MessageSink {
    public final g_2 sink;

    public SinkAdapter(g_2 sink) {
        this.sink = sink;
    }

    @Override
    public void log(JsonObject object) {
        sink.a(a_2.b(0, object.toString(), null));
    }

    @Override
    public String[] filter(String[] tags) {
        sink.a(a_2.b(1, null, tags));
        // Always returns an empty array, whatever tags are passed in.
        return new String[0];
    }
}
