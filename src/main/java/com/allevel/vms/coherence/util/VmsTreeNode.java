package com.allevel.vms.coherence.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Tree node holding one value; children are kept in insertion order.
 */
public class VmsTreeNode<K, V> {

	/**
	 * Decides parent/child and keys for creatTree. Static, so it applies to every tree.
	 */
	public static ICheckLevelForTree check;

	private V value;
	private List<VmsTreeNode<K, V>> children = new ArrayList<VmsTreeNode<K, V>>();

	public V getValue() {
		return value;
	}

	public void setValue(V value) {
		this.value = value;
	}

	/**
	 * This node and all its descendants in pre-order, children in insertion order.
	 */
	public List<VmsTreeNode<K, V>> getList() {
		List<VmsTreeNode<K, V>> list = new ArrayList<VmsTreeNode<K, V>>();
		addTo(list);
		return list;
	}

	private void addTo(List<VmsTreeNode<K, V>> list) {
		list.add(this);
		for (VmsTreeNode<K, V> child : children) {
			child.addTo(list);
		}
	}

	/**
	 * The descendant reached by following the child indexes of path, or null if an index is out
	 * of range.
	 */
	public VmsTreeNode<K, V> get(List<Integer> path) {
		VmsTreeNode<K, V> node = this;
		for (int i : path) {
			if (i < 0 || i >= node.children.size()) {
				return null;
			}
			node = node.children.get(i);
		}
		return node;
	}

	/**
	 * Adds values under root. Each value must follow its parent, with the parent's descendants
	 * coming before the next sibling of the parent (pre-order, as ordered org codes are); a value
	 * whose parent is not found is attached to root. Puts check.getKey(value) -> child-index path
	 * from root into map.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void creatTree(List<Object> values, VmsTreeNode<Object, Object> root, HashMap map) {
		// The open branch: the last added node and its ancestors below root, with their paths.
		List<VmsTreeNode<Object, Object>> branch = new ArrayList<VmsTreeNode<Object, Object>>();
		List<Integer> path = new ArrayList<Integer>();
		for (Object value : values) {
			while (!branch.isEmpty() && !check.isChild(branch.get(branch.size() - 1).getValue(), value)) {
				branch.remove(branch.size() - 1);
				path.remove(path.size() - 1);
			}
			VmsTreeNode<Object, Object> parent = branch.isEmpty() ? root : branch.get(branch.size() - 1);
			VmsTreeNode<Object, Object> node = new VmsTreeNode<Object, Object>();
			node.setValue(value);
			path.add(parent.children.size());
			parent.children.add(node);
			branch.add(node);
			map.put(check.getKey(value), new ArrayList<Integer>(path));
		}
	}
}
