/*
 * Null-tolerant collection helpers: isEmpty treats null as empty, and map always returns a new
 * mutable list.
 */
package com.lb.library;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * A new list with each element mapped; a null list gives an empty one.
     */
    public static <T, R> List<R> map(List<T> list, Function<? super T, ? extends R> mapper) {
        List<R> result = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                // Results are added as the mapper returns them, nulls included, in the list's
                // order.
                result.add(mapper.apply(item));
            }
        }
        return result;
    }
}
