// Stand-in for the ad service, which this project does not rebuild: it serves no ad.
package com.garnorio.wallpaper.animal.background;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

  private AdLoader() {
  }

  /** Serves no ad: the layout is left empty. */
  public static void loadBanner(Activity activity, LinearLayout layout, AdConfig.AdUnits unit) {
  }
}
