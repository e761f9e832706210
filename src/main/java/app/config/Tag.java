/*
 * Mutable pair of a label and an integer priority, where the constructor takes the priority first.
 */
package app.config;

public class Tag {
    public String label;
    public int priority;

    public Tag(int priority, String label) {
        this.priority = priority;
        this.label = label;
    }
}
