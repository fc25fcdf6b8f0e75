/*
 * Interface declaring no methods; implementing it only tags a type.
 */
package app.event;

public interface Marker {
}
