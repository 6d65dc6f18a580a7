package com.garnorio.wallpaper.animal.background;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Build;

/** The system's own ways of setting a wallpaper. */
public final class WallpaperCompat {

  private WallpaperCompat() {
  }

  /** True where an app takes ACTION_SET_WALLPAPER, the system's wallpaper chooser. */
  public static boolean isChooserAvailable() {
    return new Intent(Intent.ACTION_SET_WALLPAPER)
        .resolveActivity(AndromoApplication.getAppContext().getPackageManager()) != null;
  }

  public static void openChooser(Activity activity) {
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }

  /** True where the device lets apps set a wallpaper. */
  public static boolean isSystemWallpaperSupported() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
        || WallpaperManager.getInstance(AndromoApplication.getAppContext()).isWallpaperSupported();
  }
}
