/*
 * Declares a single no-argument check() that answers yes or no.
 */
package video.wrapper_vesdk;

public interface AvailabilityCheck {

  boolean check();
}
