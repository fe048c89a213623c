/*
 * Maps a pair of keys to a value by joining both keys' hash codes into a string key. Each value is
 * also queued under its first key, so every value for one row can be fetched without scanning the
 * whole map. put, remove and clear update both maps. get, containsKey, containsValue and values
 * read only the combined-key map.
 */
package com.norvatec.multipoint.widget.calendar;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class KeyMap<K1, K2, V> implements Serializable {
    /**
     * Combined-key store: a k1 with hashCode 3 and a k2 with hashCode 7 are stored under "3-7".
     */
    public Map<String, V> cells = new ConcurrentHashMap<>();
    // 保存K1到值的映射关系,用于快速的查找数据
    private Map<K1, ConcurrentLinkedQueue<V>> k1VMap = new ConcurrentHashMap<>();

    public V get(K1 k1, K2 k2) {
        String key = getKey(k1, k2);
        return cells.get(key);
    }

    public void put(K1 k1, K2 k2, V v) {
        String key = getKey(k1, k2);//根据k1,k2生成字符串key值
        // The new value joins k1's queue before any replaced value is taken out of it.
        putK1VMap(k1, v);//向k1VMap添加数据

        V old = cells.put(key, v);
        // A replaced value leaves the k1 list too.
        if (old != null) {
            k1VMap.get(k1).remove(old);
        }
    }

    /**
     * 将V的值添加到k1VMap中
     * @param k1
     * @param v
     */
    private void putK1VMap(K1 k1, V v) {
        ConcurrentLinkedQueue<V> vv = k1VMap.get(k1);
        // The first value seen for a k1 creates that key's queue.
        if (vv == null) {
            vv = new ConcurrentLinkedQueue<>();
            k1VMap.put(k1, vv);
        }
        vv.add(v);
    }

    public boolean containsValue(V value) {
        return cells.containsValue(value);
    }

    public boolean containsKey(K1 k1, K2 k2) {
        String key = getKey(k1, k2);
        return cells.containsKey(key);
    }

    public void clear() {
        cells.clear();
        k1VMap.clear();
    }

    public V remove(K1 k1, K2 k2) {
        String key = getKey(k1, k2);
        V v = cells.remove(key);
        // Also drops the value from k1's queue, keeping getValuesByK1 in step with cells.
        k1VMap.get(k1).remove(v);
        return v;
    }

    /**
     * 获取key为k1的所有值
     * @param k1
     * @return
     */
    public ConcurrentLinkedQueue<V> getValuesByK1(K1 k1) {
        // Null for a k1 never put or after clear. A queue whose values were all removed stays and
        // is empty.
        return k1VMap.get(k1);
    }

    /**
     * 获取所用值
     * @return
     */
    public Collection<V> values() {
        return cells.values();
    }

    /**
     * 获取hash key
     * @param k1 row
     * @param k2 column
     * @return key-->k1.hashCode()+"-"+k2.hashCode()
     */
    private String getKey(K1 k1, K2 k2) {
        return String.valueOf(k1.hashCode()) + "-" + String.valueOf(k2.hashCode());
    }

    public boolean isEmpty() {
        return cells.isEmpty() || k1VMap.isEmpty();
    }
}
