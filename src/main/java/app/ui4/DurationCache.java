package app.ui4;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared by all loaders. The map is concurrent because background tasks write to it.
 */
public class DurationCache {

    /** 视频地址 对应的 时长文本 缓存 */
    public static ConcurrentHashMap<String, String> durationCache = new ConcurrentHashMap<>();
}
