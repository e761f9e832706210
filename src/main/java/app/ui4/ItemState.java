package app.ui4;

/**
 * Only type must be supplied. username, fullName and profilePicUrl start as empty strings, never null.
 */
public class ItemState {

    public int type = 0;

    public String username = "";

    public String fullName = "";

    public String profilePicUrl = "";

    public ItemState(int type) {
        this.type = type;
    }
}
