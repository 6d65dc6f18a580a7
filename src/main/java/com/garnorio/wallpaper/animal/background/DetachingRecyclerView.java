package com.garnorio.wallpaper.animal.background;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

  public DetachingRecyclerView(final Context context) {
    super(context);
  }

  public DetachingRecyclerView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public DetachingRecyclerView(final Context context, final AttributeSet attrs,
      final int defStyle) {
    super(context, attrs, defStyle);
  }

  // We remove all references to the adapter and its viewholders when the view is detached.
  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Passing true also removes and recycles the current item views, so after reattaching the list
    // stays empty until an adapter is set again.
    swapAdapter(null, true);
  }
}
