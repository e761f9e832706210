package app.ads;

import android.os.Bundle;

/**
 * Each payload starts with its own empty Bundle, so extras is non-null after construction.
 */
public class EventPayload {

    public String name = "";
    public Bundle extras = null;

    public EventPayload(String n) {
        name = n;
        extras = new Bundle();
    }
}
