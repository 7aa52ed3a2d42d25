package bdlocation.optional.location;

/**
 * Periodic location upload.
 */
public interface Scheduler {
    long getUploadInterval();

    void uploadIfDue();
}
