// Stand-in for OkGo 3 (com.lzy.okgo), which no registry serves: one cached response. The callers
// only name the type.
package com.lzy.okgo.cache;

import java.io.Serializable;

public class CacheEntity<T> implements Serializable {
}
