/*
 * Plain mutable holder of a code, a message and a timestamp.
 */
package app.ui4;

public class DataRecord {

    public int code;

    public String message;

    public long timestamp;
}
