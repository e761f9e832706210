/*
 * Three-entry static tables holding mode codes, icon resource ids and two sets of title resource
 * ids.
 */
package app.ui;

public class ResourceIds {

    public static final int[] modeCodes = {10, 6, 7};

    public static final int[] iconIds = {2131165446, 2131165447, 2131165448};

    public static final int[] titleIds = {2131820592, 2131820723, 2131820858};

    public static final int[] titleIdsAlt = {2131820592, 2131820724, 2131820859};

}
