/*
 * Generic interface with no methods, implemented by ValueHolder.
 */
package app.task.base;

public interface ValueProvider<T> {
}
