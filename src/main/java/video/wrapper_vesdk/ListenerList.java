package video.wrapper_vesdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Listeners without duplicates; items() gives a copy, so a listener may add or remove while the
 * list is dispatched.
 */
public class ListenerList<T> {
    private final List<T> items = new ArrayList<>();

    public synchronized boolean add(T listener) {
        return !items.contains(listener) && items.add(listener);
    }

    public synchronized boolean remove(T listener) {
        return items.remove(listener);
    }

    public synchronized void clear() {
        items.clear();
    }

    public synchronized Iterable<T> items() {
        return new ArrayList<>(items);
    }
}
