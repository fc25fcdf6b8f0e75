package app.task.convert;

/**
 * @param <T> type of object that will be returned.
 * @param <A> type of object that will be passed as an argument.
 */
public interface Converter<T, A> {
}
