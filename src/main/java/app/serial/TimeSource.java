/*
 * Abstracts reading the current time as a long, in units the interface leaves open.
 */
package app.serial;

public interface TimeSource {
    long currentTime();
}
