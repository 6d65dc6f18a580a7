package com.garnorio.wallpaper.animal.background;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset at about the size of its view, caches it, and sets it on the view while the
 * view's tag still names that asset.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

  private final ImageView view;
  private final String path;
  private final int size;

  public ThumbnailLoadTask(ImageView view, String path) {
    this.view = view;
    this.path = path;
    this.size = Math.max(1, view.getLayoutParams().width);
  }

  @Override
  protected BitmapDrawable doInBackground(Void... params) {
    try {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      decode(options);
      // The largest power of two that keeps both sides at least the view's size.
      options.inSampleSize = 1;
      while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
        options.inSampleSize *= 2;
      }
      options.inJustDecodeBounds = false;
      Bitmap bitmap = decode(options);
      return bitmap != null ? new BitmapDrawable(view.getResources(), bitmap) : null;
    } catch (IOException e) {
      return null;
    }
  }

  private Bitmap decode(BitmapFactory.Options options) throws IOException {
    InputStream in = view.getContext().getAssets().open(path);
    try {
      return BitmapFactory.decodeStream(in, null, options);
    } finally {
      in.close();
    }
  }

  @Override
  protected void onPostExecute(BitmapDrawable thumbnail) {
    if (thumbnail == null) {
      return;
    }
    ThumbnailCache.getInstance(view.getContext()).put(path, thumbnail);
    // A recycled view names another path by now, and keeps its own thumbnail.
    if (path.equals(view.getTag())) {
      view.setImageDrawable(thumbnail);
      view.setTag(null);
    }
  }
}
