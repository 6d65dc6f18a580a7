package com.garnorio.wallpaper.animal.background;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** The viewer's pager of photos. */
public class PhotoViewPager extends ViewPager {

  /** The view of the page being worked on; cleared when another page is selected. */
  public View activePageView;

  public PhotoViewPager(Context context) {
    super(context);
  }

  public PhotoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
