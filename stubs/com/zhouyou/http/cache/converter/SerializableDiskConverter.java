/*
 * Stand-in for EasyHttp's SerializableDiskConverter, which no registry serves: MyApplication only
 * hands one to EasyHttp's set-up.
 */
package com.zhouyou.http.cache.converter;

public class SerializableDiskConverter {
}
