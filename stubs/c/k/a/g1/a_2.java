// Stand-in for a message class of the Vungle ads SDK that this app knows only under its shortened
// name (c.k.a.g1.a_2); no registry serves the SDK. app.sink.SinkAdapter builds one per call.
package c.k.a.g1;

/**
 * One message for a sink: a code, a text and a list of tags, each as given.
 */
public class a_2 {

    public final int code;
    public final String text;
    public final String[] tags;

    public a_2(int code, String text, String[] tags) {
        this.code = code;
        this.text = text;
        this.tags = tags;
    }

    /** Builds a message; SinkAdapter sends code 0 with a text, code 1 with tags. */
    public static a_2 b(int code, String text, String[] tags) {
        return new a_2(code, text, tags);
    }
}
