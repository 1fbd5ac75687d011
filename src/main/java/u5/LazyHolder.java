/*
 * Read-only access to a value that implementations such as Lazy may compute on demand.
 */
package u5;

public interface LazyHolder<T> {
    T getValue();
}
