/*
 * Keeps cached objects in one map per class, keyed by id. get, put and remove each look up the
 * class's map first; when there is none, get returns null and put and remove do nothing. The
 * nested map evicts its least recently used entry once it grows past a fixed capacity.
 */
package com.j256.ormlite.dao;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Object-cache which supports a least-recently-used (LRU) cache per class.
 */
public class LruObjectCache implements ObjectCache {

	private ConcurrentHashMap<Class<?>, Map<Object, Object>> cache = new ConcurrentHashMap<Class<?>, Map<Object, Object>>();

	@Override
	public <T, ID> T get(Class<T> clazz, ID id) {
		Map<Object, Object> map = getMap(clazz);
		if (map == null) {
			return null;
		} else {
			return (T) map.get(id);
		}
	}

	@Override
	public <T, ID> void put(Class<T> clazz, ID id, T data) {
		Map<Object, Object> map = getMap(clazz);
		if (map != null) {
			map.put(id, data);
		}
	}

	@Override
	public <T, ID> void remove(Class<T> clazz, ID id) {
		Map<Object, Object> map = getMap(clazz);
		if (map != null) {
			map.remove(id);
		}
	}

	private Map<Object, Object> getMap(Class<?> clazz) {
		Map<Object, Object> map = cache.get(clazz);
		if (map == null) {
			return null;
		}
		return map;
	}

	private static class LimitedLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
		private static final long serialVersionUID = -4566528080395573236L;
		private final int capacity;

		public LimitedLinkedHashMap(final int capacity) {
			// Access order true makes each get move its entry to the end, so the eldest entry is
			// always the least recently used one.
			super(capacity, 0.75f /* default load factor */, true /* access order */);
			this.capacity = capacity;
		}

		@Override
		protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
			// Checked after each insert: with capacity 2, a third put makes size 3 and drops the
			// least recently used entry.
			return size() > capacity;
		}
	}
}
