package com.garnorio.wallpaper.animal.background;

import android.app.Activity;
import android.content.Intent;

/** Opens the app's screens. */
public final class Navigator {

  private Navigator() {
  }

  public static void open(Activity activity, Intent intent) {
    activity.startActivity(intent);
  }
}
