/*
 * Holds one shared, mutable static list of strings, initially empty.
 */
package app.ui4;

import java.util.ArrayList;

public class StringRegistry {
    public static ArrayList<String> items = new ArrayList<>();
}
