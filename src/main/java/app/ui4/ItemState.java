package app.ui4;

/**
 * Only type must be supplied. label, value and extra start as empty strings, never null.
 */
public class ItemState {

    public int type = 0;

    public String label = "";

    public String value = "";

    public String extra = "";

    public ItemState(int type) {
        this.type = type;
    }
}
