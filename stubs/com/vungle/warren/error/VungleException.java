// Stand-in for the Vungle ads SDK's error (com.vungle.warren.error.VungleException), which no
// registry serves.
package com.vungle.warren.error;

/**
 * An ad error with its numeric code.
 */
public class VungleException extends Exception {

    private final int exceptionCode;

    public VungleException(int exceptionCode) {
        super("Vungle error " + exceptionCode);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
