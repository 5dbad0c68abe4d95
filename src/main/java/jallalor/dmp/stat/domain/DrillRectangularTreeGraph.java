/*
 * Builds a two-level tree of parent nodes, kept in first-seen order, each holding its child nodes
 * and the running sum of their values. add finds the parent through invertedIndex, creating it and
 * appending it to data the first time a parentId appears, then appends the child and adds its
 * value to the parent. setData replaces only the list, while invertedIndex keeps the parents added
 * before.
 */
package jallalor.dmp.stat.domain;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

public class DrillRectangularTreeGraph<K> {

    private List<ParentDrillNode<K>> data = Lists.newArrayList();
    private Map<K, ParentDrillNode<K>> invertedIndex = Maps.newHashMap();

    public List<ParentDrillNode<K>> getData() {
        return data;
    }

    public void setData(List<ParentDrillNode<K>> data) {
        this.data = data;
    }

    public void add(K key, long value, K parentId) {
        // Nulls are rejected before any lookup, so a rejected call leaves both the list and the
        // index unchanged.
        if (parentId == null || key == null) {
            throw new IllegalArgumentException(" key or parentId can't be null");
        }
        ParentDrillNode<K> parentDrillNode = invertedIndex.get(parentId);
        if (parentDrillNode == null) {
            parentDrillNode = new ParentDrillNode<K>(parentId);
            invertedIndex.put(parentId, parentDrillNode);
            data.add(parentDrillNode);
        }
        // Children are never merged: adding key a twice under p makes two children, and add(a,3,p)
        // then add(b,5,p) leave p with two children and value 8.
        BaseDrillNode<K, Long> childNode = new BaseDrillNode<K, Long>(key, value);

        parentDrillNode.addChildren(childNode);
        parentDrillNode.addValue(value);
    }

    public static class ParentDrillNode<K> extends BaseDrillNode<K, Long> {
        private List<BaseDrillNode<K, Long>> children = Lists.newArrayList();

        public List<BaseDrillNode<K, Long>> getChildren() {
            return children;
        }

        public void setChildren(List<BaseDrillNode<K, Long>> children) {
            this.children = children;
        }

        public void addChildren(BaseDrillNode<K, Long> child) {
            this.children.add(child);
        }

        public ParentDrillNode() {
            super(null, 0L);
        }

        public ParentDrillNode(K key) {
            super(key, 0L);
        }

        public ParentDrillNode(K name, Long value) {
            super(name, value);
        }

        /**
         * In this file only add calls this, passing a boxed primitive, so value is not null on
         * that path.
         */
        protected void addValue(Long value) {
            this.value += value;
        }
    }
}
