/*
 * Keeps up to 20 Lottie compositions in one process-wide LRU cache keyed by string. Both get and
 * put ignore a null key: get returns null and put does nothing.
 */
package app.model;

import androidx.collection.LruCache;

public class CompositionCache {

	private static final CompositionCache instance = new CompositionCache();
	private final LruCache<String, com.airbnb.lottie.LottieComposition> cache = new LruCache<>(20);

	CompositionCache() {
	}

	public static CompositionCache getInstance() {
		return instance;
	}

	public com.airbnb.lottie.LottieComposition get(String cacheKey) {
		if (cacheKey == null) {
			return null;
		}
		return cache.get(cacheKey);
	}

	public void put(String cacheKey, com.airbnb.lottie.LottieComposition composition) {
		if (cacheKey == null) {
			return;
		}
		cache.put(cacheKey, composition);
	}
}
