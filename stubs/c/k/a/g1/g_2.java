// Stand-in for a receiver interface of the Vungle ads SDK that this app knows only under its
// shortened name (c.k.a.g1.g_2); no registry serves the SDK. The SDK hands one to
// app.sink.SinkAdapter.
package c.k.a.g1;

/**
 * Takes the messages of a sink.
 */
public interface g_2 {
    void a(a_2 message);
}
