/*
 * Stand-in for EasyHttp's CacheMode, which no registry serves: only the mode MyApplication names.
 */
package com.zhouyou.http.cache.model;

public enum CacheMode {
    NO_CACHE
}
