/*
 * Handler bound to a FloatingState. For message 1 it only checks that the owner is non-null, which
 * throws NullPointerException when it is null; other codes are ignored.
 */
package app.floating;

import android.os.Handler;
import android.os.Message;

import java.util.Objects;

public class StateHandler extends Handler {
    public final FloatingState owner;

    public StateHandler(FloatingState floatingState) {
        this.owner = floatingState;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            Objects.requireNonNull(this.owner);
        }
    }
}
