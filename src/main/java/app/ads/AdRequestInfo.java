/*
 * Holds an ad request's name, type and position strings, which the constructor sets in that order.
 */
package app.ads;

public class AdRequestInfo {
    public String name, type, position;
    public AdRequestInfo(String n, String t, String p) {
        name = n;
        type = t;
        position = p;
    }

}
