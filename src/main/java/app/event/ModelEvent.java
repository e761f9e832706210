/*
 * A one-field event object wrapping the ItemState that a request produced.
 */
package app.event;

import app.ui4.ItemState;

/**
 * Carries the state a settings or profile request produced.
 */
public class ModelEvent {

    public ItemState state;

    public ModelEvent(ItemState state) {
        this.state = state;
    }

}
