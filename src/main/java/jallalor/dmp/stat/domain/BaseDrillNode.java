package jallalor.dmp.stat.domain;

/**
 * A node of the drill-down tree chart, serialized as {"name": key, "value": value}.
 */
public class BaseDrillNode<K, V> {

    protected K name;
    protected V value;

    public BaseDrillNode(K key, V value) {
        this.name = key;
        this.value = value;
    }

    public K getName() {
        return name;
    }

    public V getValue() {
        return value;
    }
}
