/*
 * Holds one key and one value, fixed at construction; there are no setters.
 */
package me.android.sportsland.util;

/**
 * 键值对，HTTPConnector.transfer 用它返回 响应码-返回信息。
 */
public class KeyValuePair<K, V> {
	private K key;
	private V value;

	public KeyValuePair(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}
}
