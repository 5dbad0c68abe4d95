/*
 * Declares one method that turns a map and two keys into a list of values.
 */
package jallalor.dmp.stat.domain;

import java.util.List;
import java.util.Map;

public interface StreamConstructor<K,V> {

    public List<V> stream(Map<K,V> map,K from,K to);

}
