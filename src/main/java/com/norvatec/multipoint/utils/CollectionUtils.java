/*
 * Static helpers for collections and arrays: emptiness checks that accept null, prefixing of key
 * arrays, binary search with a caller-supplied comparator, and conversion into lists, sets and
 * maps. Callers supply behaviour through the four one-method interfaces declared at the end. map,
 * toMap and toMapList return an empty result for a null collection.
 */
package com.norvatec.multipoint.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionUtils {

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * A null array or one of length zero counts as empty.
     */
    public static boolean isEmpty(Object[] objs) {
        return objs == null || objs.length < 1;
    }

    /**
     * Example: id "u1" with keys {"a","b"} gives {"u1_a","u1_b"}. A null or empty id returns the
     * same keys array rather than a new one.
     */
    public static String[] buildArray(String id, String[] keys) {
        if(TextUtils.isEmpty(id)) {
            return keys;
        }

        String[] sNewKeys = new String[keys.length];
        for(int i=0; i<keys.length; i++) {
            sNewKeys[i] = String.format("%s_%s", id, keys[i]);
        }
        return sNewKeys;
    }

    @SafeVarargs
    public static <T> T[] buildArray(T... args) {
        return args;
    }

    /**
     * The list must be sorted in the order the comparator implies. A negative compare(element,
     * key) means the element sorts before the key, so the search moves right. It returns the index
     * of a match, or -1. Example: [1,3,5,7] with key 5 gives middle 1 (3 < 5, so low becomes 2),
     * then middle 2, which matches and returns 2.
     */
    public static <T> int binarySearch(List<T> list, Object obj, BinaryComparator<? super T> comparator) {
        int low = 0;
        int high = list.size() - 1;
        while(low <= high) {
            int middle = (low+high)/2;
            if(comparator.compare(list.get(middle), obj) == 0) {
                return middle;
            }
            if(comparator.compare(list.get(middle), obj) < 0) {
                low = middle+1;
            } else {
                high = middle -1;
            }
        }
        return -1;
    }

    /**
     * Same search over an array. An empty array gives high -1, so it returns -1 at once.
     */
    public static <T> int binarySearch(T[] list, Object obj, BinaryComparator<? super T> comparator) {
        int low = 0;
        int high = list.length - 1;
        while(low <= high) {
            int middle = (low+high)/2;
            if(comparator.compare(list[middle], obj) == 0) {
                return middle;
            }
            if(comparator.compare(list[middle], obj) < 0) {
                low = middle+1;
            } else {
                high = middle -1;
            }
        }
        return -1;
    }

    public static <T> List<T> filter(List<T> oldList, Predicate<T> function) {
        // Keeps the original order of the elements that pass the test.
        List<T> newList = new LinkedList<>();

        for(T o : oldList) {
            if(function.test(o)) {
                newList.add(o);
            }
        }
        return newList;
    }

    public static <K, T> List<K> map(Collection<T> list, Function<K, T> function) {
        List<K> keys = new LinkedList<>();
        if(list == null) {
            return keys;
        }
        for(T t : list) {
            keys.add(function.getKey(t));
        }
        return keys;
    }

    public static <K, T> Map<K, T> toMap(Collection<T> list, Function<K, T> function) {
        Map<K, T> map = new HashMap<>();
        if(list == null) {
            return map;
        }
        for(T t:list) {
            // When two elements give the same key, the later one replaces the earlier one.
            map.put(function.getKey(t), t);
        }
        return map;
    }

    /**
     * Groups elements by key and keeps their encounter order within each group. Example: keys a,
     * b, a for x, y, z give {a=[x,z], b=[y]}.
     */
    public static <K, T> Map<K, List<T>> toMapList(Collection<T> list, Function<K, T> function) {
        Map<K, List<T>> map = new HashMap<>();
        if(list == null) {
            return map;
        }

        for(T t:list) {
            K key = function.getKey(t);
            List<T> childList = map.get(key);
            if(childList == null) {
                childList = new LinkedList<>();
                map.put(key, childList);
            }
            childList.add(t);
        }
        return map;
    }

    public static <K, T, R> Map<K, R> toMap(Collection<T> list, Function<K, T> function, BiFunction<T, R> biFunction) {
        Map<K, R> map = new HashMap<>();
        if(list == null) {
            return map;
        }

        for(T value : list) {
            map.put(function.getKey(value), biFunction.getValue(value));
        }

        return map;
    }

    public static <T, R> List<R> mapToList(Collection<T> list, BiFunction<T, R> function) {
        List<R> values = new ArrayList<>();
        for(T value : list) {
            values.add(function.getValue(value));
        }
        return values;
    }

    public static <T, R> List<R> mapToList(T[] list, BiFunction<T, R> function) {
        List<R> values = new ArrayList<>();
        for(T value : list) {
            values.add(function.getValue(value));
        }
        return values;
    }

    public static <T, R> Set<R> mapToSet(Collection<T> list, BiFunction<T, R> function) {
        Set<R> values = new HashSet<>();
        for(T value : list) {
            // Only this collection version skips null elements; the array version maps every
            // element.
            if(value == null) {
                continue;
            }
            values.add(function.getValue(value));
        }
        return values;
    }

    public static <T, R> Set<R> mapToSet(T[] list, BiFunction<T, R> function) {
        Set<R> values = new HashSet<>();
        for(T value : list) {
            values.add(function.getValue(value));
        }
        return values;
    }

    /**
     * Maps an element to the key used by map, toMap and toMapList.
     */
    public interface Function<K, T> {
        K getKey(T value);
    }

    public interface Predicate<T> {
        boolean test(T value);
    }

    public interface BiFunction<T, R> {
        R getValue(T value);
    }

    /**
     * Compares a list element against a search key that may be of another type.
     */
    public interface BinaryComparator<T> {
        int compare(T element, Object key);
    }

}
