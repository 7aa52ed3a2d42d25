package bdlocation.optional.location;

/**
 * A client callback that wants to know when FallbackLocator moves to another locate.
 */
public interface LocateSwitchListener {
    void onLocateSwitch();
}
