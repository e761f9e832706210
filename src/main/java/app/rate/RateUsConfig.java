/*
 * Declares no fields or methods, so it holds no configuration values.
 */
package app.rate;

public class RateUsConfig {
}
