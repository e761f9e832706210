package app.sink;

import c.d.f.r;

public interface MessageSink {
    void log(r object);
    /**
     * Callers get the returned array; SinkAdapter always returns an empty one.
     */
    String[] filter(String[] tags);
}
