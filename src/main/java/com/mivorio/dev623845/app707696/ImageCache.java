/*
 * Process-wide LRU of decoded thumbnails keyed by asset path. A miss in loadBitmap starts the
 * given ThumbnailLoadTask, which decodes the asset and stores it back through put, so the next
 * request for that path hits.
 */
package com.mivorio.dev623845.app707696;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * Decoded thumbnails by asset path, shared by the whole app and bounded to an eighth of the
 * heap.
 */
public final class ImageCache
{
  private static ImageCache instance;
  
  /**
   * The limit is in bytes because sizeOf reports each bitmap's byte count; a 256 MB heap, for
   * example, allows 32 MB of thumbnails.
   */
  private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int)(Runtime.getRuntime().maxMemory() / 8))
  {
    @Override
    protected int sizeOf(String key, BitmapDrawable value)
    {
      return value.getBitmap().getByteCount();
    }
  };
  
  private ImageCache() {}
  
  public static synchronized ImageCache getInstance(Context context)
  {
    if (instance == null) {
      instance = new ImageCache();
    }
    return instance;
  }
  
  /**
   * Returns the cached drawable, or null after starting the task that decodes and caches it.
   */
  public BitmapDrawable loadBitmap(String assetPath, ThumbnailLoadTask task)
  {
    BitmapDrawable drawable = this.cache.get(assetPath);
    if (drawable == null) {
      // On a hit the task is never touched, so a caller that expects a hit may pass a task that is
      // simply discarded.
      task.executeOnExecutor(ThumbnailLoadTask.THREAD_POOL_EXECUTOR);
    }
    return drawable;
  }
  
  void put(String assetPath, BitmapDrawable drawable)
  {
    this.cache.put(assetPath, drawable);
  }
}
