/*
 * Generic helpers that scan a collection with a predicate, gathering every match or returning the
 * first.
 */
package beldanix.shsm;

import java.util.ArrayList;
import java.util.Collection;

public class Filter {

    public static Object predicateParams;

    /**
     * Returns a new list in iteration order; empty input or no match gives an empty list, not
     * null.
     */
    public static <T> Collection<T> filter(Collection<T> target, IPredicate<T> predicate) {
        Collection<T> result = new ArrayList<T>();
        for (T element : target) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Null means no match, but also a matching null element; the overload below lets the caller
     * choose the fallback.
     */
    public static <T> T select(Collection<T> target, IPredicate<T> predicate) {
        for (T element : target)
            if (predicate.apply(element))
                return element;
        return null;
    }


    public static <T> T select(Collection<T> target, IPredicate<T> predicate, T defaultValue) {
        T result = defaultValue;
        for (T element : target) {
            if (predicate.apply(element)) {
                result = element;
                break;
            }
        }
        return result;
    }

    public interface IPredicate<T> {
        boolean apply(T type);
    }
}
