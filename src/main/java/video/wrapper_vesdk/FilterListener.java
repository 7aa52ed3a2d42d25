package video.wrapper_vesdk;

/**
 * Listener type of FilterApi.
 */
public interface FilterListener {
}
