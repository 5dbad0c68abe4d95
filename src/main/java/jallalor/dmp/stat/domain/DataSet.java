/*
 * Wraps a HashMap and lets a StreamConstructor turn the whole map into a list bounded by a start
 * key and an end key.
 */
package jallalor.dmp.stat.domain;

import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.List;

public class DataSet<K, V> {
    private HashMap<K, V> map = Maps.newHashMap();

    /**
     * A repeated key replaces the earlier value.
     */
    public void put(K key, V value) {
        map.put(key, value);
    }

    /**
     * Hands over the live map itself, so the constructor sees every stored entry.
     */
    public List<V> stream(StreamConstructor<K, V> streamConstructor, K startKey, K endKey) {
        return streamConstructor.stream(map, startKey, endKey);
    }

    public static <K, V> DataSet<K, V> create() {
        return new DataSet<K, V>();
    }
}
