package bdlocation.optional.location;

/**
 * Stops the client's location request after its locate failed to start.
 */
public interface LocateStopper {
    void stop();
}
