/*
 * Empty deprecated class with no fields or methods of its own.
 */
package app.event;

@Deprecated
public class Placeholder {
}
