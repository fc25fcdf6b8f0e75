/*
 * Wraps a value so it is handed out at most once, which lets a LiveData observer ignore an event
 * it has already handled when that same Event is delivered again. getContentIfNotHandled sets a
 * consumed flag on its first call, and EventObserver goes through it so its callback sees the
 * content only that first time. Equality and hashing use only the content, not the consumed flag.
 */
package com.tallerio.application.analytics;

import androidx.lifecycle.Observer;

/**
 * Used as a wrapper for data that is exposed via a LiveData that represents an event.
 *
 * @param <T> the type for the content
 */
public class Event<T> {
    private T content;
    private boolean consumed = false;

    public Event(T content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Event.class != obj.getClass()) {
            return false;
        }
        Event that = (Event) obj;
        return content != null ? content.equals(that.content) : that.content == null;
    }

    @Override
    public int hashCode() {
        return content != null ? content.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Event{" +
                "content=" + content +
                '}';
    }

    /**
     * The first call returns the content and marks the event consumed; every later call returns
     * null. A null content also yields null, so it looks the same as an already consumed event.
     */
    public T getContentIfNotHandled() {
        if (consumed) {
            return null;
        }
        consumed = true;

        return content;
    }

    public static class EventObserver<T> implements Observer<Event<T>> {

        private final EventCallback<T> callback;

        public EventObserver(EventCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onChanged(Event<T> event) {
            if (event == null) return;
            // This call consumes the event, so a second observer of the same Event instance gets
            // nothing; null content is dropped here too.
            if (event.getContentIfNotHandled() == null) return;

            if (callback != null) {
                // The field is read directly because the getter above has already marked the event
                // consumed.
                callback.onEvent(event.content);
            }
        }

        public interface EventCallback<T> {
            void onEvent(T event);
        }
    }
}
