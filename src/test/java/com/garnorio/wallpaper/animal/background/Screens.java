/*
 * Shared helpers that act as a user in the Robolectric tests and read back what came out. Most of
 * them run the main looper with idle after an action, because menus, dialogs and clicks reach the
 * UI through posted work. asset and read turn streams into byte arrays, so tests can compare a
 * copied or shared file byte for byte with its source asset.
 */
package com.garnorio.wallpaper.animal.background;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What a user does in the tests: long presses, menu choices, and reading what came out. */
final class Screens {

  /**
   * Asset folder of the gallery photos; tests join it with a file name such as lion_3.jpg.
   */
  static final String GALLERY = "Photogallery_1615198351_648576659e/gallery_0/";

  private Screens() {
  }

  /** Where the app copies the photos it sets as wallpaper. */
  static File wallpaperFolder() {
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
        "Lion Wallpaper");
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Long-presses the view and picks the context menu's item with that title. */
  static void longPressAndChoose(View view, int titleResId) {
    view.performLongClick();
    idle();
    // The context menu is expected to show as an AlertDialog list, and its items are matched by
    // their text, not their position.
    ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    String title = view.getContext().getString(titleResId);
    for (int i = 0; i < items.getAdapter().getCount(); i++) {
      if (title.equals(items.getAdapter().getItem(i).toString())) {
        // performItemClick with a null view still reaches the list's item-click listener; the
        // search stops at the first matching title.
        items.performItemClick(null, i, i);
        idle();
        return;
      }
    }
    throw new AssertionError("no menu item " + title);
  }

  /** Installs a browser that takes links of that scheme and of no type. */
  static void installBrowser(String scheme) {
    // A made-up component, registered first so the intent filter has an activity to attach to.
    ComponentName browser = new ComponentName("browser", "browser.Main");
    IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
    links.addCategory(Intent.CATEGORY_DEFAULT);
    links.addDataScheme(scheme);
    PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
    shadowOf(packages).addActivityIfNotPresent(browser);
    shadowOf(packages).addIntentFilterForActivity(browser, links);
  }

  /** The intent inside a started chooser. */
  static Intent chosen(Intent chooser) {
    return (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
  }

  static byte[] asset(String path) throws IOException {
    return read(RuntimeEnvironment.getApplication().getAssets().open(path));
  }

  static byte[] read(Uri uri) throws IOException {
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    return read(resolver.openInputStream(uri));
  }

  /**
   * Copies to the end of the stream in 8 KB chunks, then closes it.
   */
  static byte[] read(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) != -1; ) {
      out.write(buffer, 0, n);
    }
    in.close();
    return out.toByteArray();
  }
}
