/*
 * Plain holder of an ad's label, description and link, stored as given with no checks.
 */
package app.ads;

public class AdInfo {
    public String label;
    public String description;
    public String link;

    public AdInfo(String label, String description, String link) {
        this.label = label;
        this.description = description;
        this.link = link;
    }
}
