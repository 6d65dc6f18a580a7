/*
 * Launches the app as the launcher would, then polls the main looper until the gallery grid shows
 * a drawn thumbnail for every entry in the photo index array. It then checks that each thumbnail
 * is square and renders the whole window to a PNG.
 */
package com.garnorio.wallpaper.animal.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as the host does it: the launch intent from the package manager, that activity
 * started, and its screen saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

  @Test
  public void launcherShowsTheGalleryWithOneThumbnailPerPhoto() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // Resolving the launch intent from the package manager finds the launcher activity from the
    // manifest, so the test never names its class.
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    Activity activity = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
        .setup().get();
    RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
    int photos = context.getResources()
        .getStringArray(R.array.Photogallery_1615198351_648576659e_photo_index_files).length;
    // Thumbnails load asynchronously; up to 100 rounds of a 20 ms sleep plus a looper idle give
    // them about two seconds before the counts are asserted.
    for (int i = 0; i < 100 && !allThumbnailsShown(grid, photos); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // A RecyclerView's children are only its laid-out items, so this also requires every photo to
    // fit on the screen at once.
    assertEquals(photos, grid.getChildCount());
    for (int i = 0; i < photos; i++) {
      ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
      assertNotNull(thumbnail.getDrawable());
      assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
    }

    View screen = activity.getWindow().getDecorView();
    // NATIVE graphics mode makes draw render real pixels into this bitmap.
    Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(shot));
    // mkdirs leaves an existing folder as it is; the PNG is overwritten on each run.
    new File("target").mkdirs();
    try (OutputStream out = new FileOutputStream("target/start.png")) {
      shot.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }

  private static boolean allThumbnailsShown(RecyclerView grid, int photos) {
    // Fewer children than photos means the grid has not yet bound them all.
    if (grid.getChildCount() < photos) {
      return false;
    }
    for (int i = 0; i < photos; i++) {
      if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
        return false;
      }
    }
    return true;
  }
}
