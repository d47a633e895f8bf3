/*
 * Chooses a cache policy for an OkGo request once, at construction. Each execute call then
 * prepares the cached entity and starts the async request with that entity and the caller's
 * callback.
 */
package cache.exec;

import com.lzy.okgo.cache.CacheEntity;
import com.lzy.okgo.request.base.Request;

import app.network.callback.ResponseCallback;

import policy.CachePolicy;
import policy.DefaultCachePolicy;
import policy.FirstCacheThenRequestPolicy;
import policy.IfNoneCacheRequestPolicy;
import policy.NoCachePolicy;
import policy.RequestFailedReadCachePolicy;

import util.Preconditions;

/**
 * Runs a request through the cache policy chosen by the request's cache mode,
 * or through the request's own policy when it has one.
 */
public class CachedRequestExecutor<T> implements CacheExecutor<T> {

    private Request<T, ? extends Request> request;
    private CachePolicy<T> policy = null;

    public CachedRequestExecutor(Request<T, ? extends Request> request) {
        this.request = request;
        policy = createPolicy();
    }


    /**
     * Maps the request's cache mode to a policy, with any unlisted mode falling to
     * DefaultCachePolicy; a policy set on the request itself then replaces the mapped one, e.g. a
     * NO_CACHE request that carries its own policy runs that policy.
     */
    private CachePolicy<T> createPolicy() {
        switch (request.getCacheMode()) {

            case NO_CACHE:
                policy = new NoCachePolicy<>(request);
                break;
            case IF_NONE_CACHE_REQUEST:
                policy = new IfNoneCacheRequestPolicy<>(request);
                break;
            case FIRST_CACHE_THEN_REQUEST:
                policy = new FirstCacheThenRequestPolicy<>(request);
                break;
            case REQUEST_FAILED_READ_CACHE:
                policy = new RequestFailedReadCachePolicy<>(request);
                break;
            default:
                policy = new DefaultCachePolicy<>(request);
                break;
        }
        if (request.getCachePolicy() != null) policy = request.getCachePolicy();
        Preconditions.checkNotNull(policy, "policy == null");
        return policy;
    }


    @Override
    public void execute(ResponseCallback<T> callback) {
        // A null callback fails here, before any cache or network work starts.
        Preconditions.checkNotNull(callback, "callback == null");
        // prepareCache must run first because requestAsync takes the entity it returns.
        CacheEntity<T> entity = policy.prepareCache();
        policy.requestAsync(entity, callback);
    }

    /**
     * Builds a fresh executor over the same request, so a new policy is chosen again from the
     * request's current mode.
     */
    @Override
    public CacheExecutor<T> clone() {
        return new CachedRequestExecutor<>(request);
    }
}
