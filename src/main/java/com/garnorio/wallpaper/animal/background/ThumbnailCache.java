package com.garnorio.wallpaper.animal.background;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's thumbnails in memory, by asset path; a miss starts the task that loads one. */
public final class ThumbnailCache {

  private static ThumbnailCache instance;

  private final LruCache<String, BitmapDrawable> thumbnails;

  private ThumbnailCache() {
    // An eighth of the heap, counted in kilobytes.
    thumbnails = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8192)) {
      @Override
      protected int sizeOf(String path, BitmapDrawable thumbnail) {
        return thumbnail.getBitmap().getByteCount() / 1024 + 1;
      }
    };
  }

  public static synchronized ThumbnailCache getInstance(Context context) {
    if (instance == null) {
      instance = new ThumbnailCache();
    }
    return instance;
  }

  /** The cached thumbnail, or null after starting task (where there is one) to load it. */
  public BitmapDrawable get(String path, ThumbnailLoadTask task) {
    BitmapDrawable thumbnail = thumbnails.get(path);
    if (thumbnail == null && task != null) {
      task.execute();
    }
    return thumbnail;
  }

  void put(String path, BitmapDrawable thumbnail) {
    thumbnails.put(path, thumbnail);
  }
}
