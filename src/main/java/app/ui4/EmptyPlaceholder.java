/*
 * Declares no members. FinishOnCancelListener takes an instance and ignores it.
 */
package app.ui4;

public class EmptyPlaceholder {
}
