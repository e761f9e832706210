// Stand-in for afinal's DbException (net.tsz.afinal.exception), which no registry here serves:
// the unchecked error of the stand-in FinalDb and of the callers that build SQL from its tables.
package net.tsz.afinal.exception;

public class DbException extends RuntimeException {
    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
