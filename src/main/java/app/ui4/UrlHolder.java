/*
 * Mutable box for one url; UrlManager fills one for each link it dispatches.
 */
package app.ui4;

public class UrlHolder {
    public String url;
}
