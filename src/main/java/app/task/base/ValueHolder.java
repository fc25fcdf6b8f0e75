/*
 * Generic class implementing ValueProvider with no members of its own; TaskRunner extends it.
 */
package app.task.base;

public class ValueHolder<T> implements ValueProvider<T> {
}
