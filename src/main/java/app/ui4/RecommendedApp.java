/*
 * Data holder for one recommended app: its package, icon link, title and description.
 */
package app.ui4;

/**
 * Plain holder with no defaults, so every field starts as null.
 */
public class RecommendedApp {
    public String packageName;
    public String iconLink;
    public String title;
    public String description;
}
