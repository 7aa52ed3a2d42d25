/*
 * Carries no fields; it is the element type of the property-change maps.
 */
package app.optional.im;

public class PropertyItem {
}
