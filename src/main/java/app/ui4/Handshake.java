/*
 * Empty marker interface with no methods to implement.
 */
package app.ui4;

public interface Handshake {
}
