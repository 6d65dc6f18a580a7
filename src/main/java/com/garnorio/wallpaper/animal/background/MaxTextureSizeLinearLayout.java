/*
 * LinearLayout that copies the hardware canvas's maximum bitmap width and height into the shared
 * TextureLimits fields on its first draw, then turns its own drawing off.
 */
package com.garnorio.wallpaper.animal.background;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

  public MaxTextureSizeLinearLayout(Context context, AttributeSet attr) {
    super(context, attr);
    // ViewGroups skip onDraw by default, so drawing is enabled here to get the first onDraw call.
    setWillNotDraw(false);
  }

  public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setWillNotDraw(false);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      // Only a hardware-accelerated canvas updates the limits; on a software canvas the fields
      // keep their previous values.
      if (canvas.isHardwareAccelerated()) {
        TextureLimits.width = canvas.getMaximumBitmapWidth();
        TextureLimits.height = canvas.getMaximumBitmapHeight();
      }
    }
    // After this draw, onDraw is no longer called for this view, so the limits are read only once.
    setWillNotDraw(true);
  }
}
