package video.wrapper_vesdk;

/**
 * Parameter type of the editor API interfaces.
 */
public class TimeEffectFilterParam {
}
