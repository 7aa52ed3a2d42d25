/*
 * Marker interface with no methods, so it only tags implementing types.
 */
package app.optional.im;

public interface BridgeProvider {
}
