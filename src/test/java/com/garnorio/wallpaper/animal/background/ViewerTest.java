/*
 * Checks the photo viewer activity opened at a given index: each page's title and caption, caption
 * state restored from a bundle, how Glide decodes the photo, and the wallpaper and share actions
 * from both the options menu and the photo's long-press menu. A MediaStore provider is registered
 * before each test, so saved wallpapers have somewhere to be inserted. Pages are read by running
 * the looper and then asking the pager's adapter for the fragment at the current item.
 */
package com.garnorio.wallpaper.animal.background;

import static com.garnorio.wallpaper.animal.background.Screens.GALLERY;
import static com.garnorio.wallpaper.animal.background.Screens.asset;
import static com.garnorio.wallpaper.animal.background.Screens.chosen;
import static com.garnorio.wallpaper.animal.background.Screens.idle;
import static com.garnorio.wallpaper.animal.background.Screens.longPressAndChoose;
import static com.garnorio.wallpaper.animal.background.Screens.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.Request;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

  private Application app;

  @Before
  public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // LegacyMediaStore serves MediaStore.AUTHORITY here, and the wallpaper test expects the first
    // saved image at id 1.
    Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
  }

  /** The viewer as the gallery's tap opens it, at that photo. */
  private static ActivityController<Photogallery_1615198351_648576659e_Content> viewer(int index) {
    // index_position is the extra a gallery tap sets, and the pager opens at that item.
    Intent tap = new Intent(RuntimeEnvironment.getApplication(),
        Photogallery_1615198351_648576659e_Content.class).putExtra("index_position", index);
    return Robolectric.buildActivity(Photogallery_1615198351_648576659e_Content.class, tap);
  }

  private static View page(Photogallery_1615198351_648576659e_Content viewer) {
    idle();
    // After the looper runs, asking the adapter for the current position yields that page's
    // fragment, whose view is the page being checked.
    return ((PhotoViewerFragment) viewer.adapter.instantiateItem(viewer.pager,
        viewer.pager.getCurrentItem())).getView();
  }

  private static String text(View page, int id) {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  @Test
  public void opensAtThePhotoAndSwipesWithTitlesCaptionsHiddenAndGlidesPhoto() {
    Photogallery_1615198351_648576659e_Content viewer = viewer(1).setup().get();
    View page = page(viewer);
    assertEquals("Sunset", text(page, R.id.title));
    // Captions start hidden, so the caption view is GONE until caption state is on.
    assertEquals(View.GONE, page.findViewById(R.id.caption).getVisibility());

    viewer.pager.setCurrentItem(2);
    page = page(viewer);
    assertEquals("Night", text(page, R.id.title));
    assertEquals("Eyes in the dark.", text(page, R.id.caption));
    ImageView photo = (ImageView) page.findViewById(R.id.photo);
    // Glide keeps its Request as the view's tag; the looper runs up to 200 times until that
    // request completes.
    for (int i = 0; i < 200 && !((Request) photo.getTag()).isComplete(); i++) {
      idle();
    }
    // GlideConfiguration asks for ARGB_8888, where Glide's own default decodes JPEG as RGB_565.
    assertEquals(Bitmap.Config.ARGB_8888,
        ((BitmapDrawable) photo.getDrawable()).getBitmap().getConfig());
  }

  @Test
  public void savedCaptionStateShowsTheCaptions() {
    ActivityController<Photogallery_1615198351_648576659e_Content> first = viewer(0).setup();
    Bundle saved = new Bundle();
    first.saveInstanceState(saved);
    // CaptionState is set by hand in the saved bundle, so the restored viewer shows captions
    // without any toggle.
    saved.putBoolean("CaptionState", true);
    View page = page(viewer(0).setup(saved).get());
    assertEquals(View.VISIBLE, page.findViewById(R.id.caption).getVisibility());
  }

  @Test
  public void wallpaperFromOptionsMenuAndLongPressCopiesTheShownPhoto() throws Exception {
    // With storage permission granted, the menu action saves at once, with no rationale dialog.
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    Photogallery_1615198351_648576659e_Content viewer = viewer(2).setup().get();
    File folder = Screens.wallpaperFolder();
    shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
    // The viewer starts a chooser, and chosen unwraps the ATTACH_DATA intent inside it.
    Intent attach = chosen(shadowOf(viewer).getNextStartedActivity());
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"),
        attach.getData());
    // The saved file must equal lion_3.jpg, the asset shown at index 2.
    assertArrayEquals(asset(GALLERY + "lion_3.jpg"),
        read(new FileInputStream(new File(folder, "wallpaper.jpg"))));

    longPressAndChoose(page(viewer).findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
    assertEquals(Intent.ACTION_ATTACH_DATA,
        chosen(shadowOf(viewer).getNextStartedActivity()).getAction());
    // A second save keeps the first file and adds a number to the name, giving wallpaper1.jpg.
    assertTrue(new File(folder, "wallpaper1.jpg").exists());
  }

  @Test
  public void rationaleCancelStopsAndOkRequestsThePermission() {
    // Denied, with a rationale due, the action shows a dialog first: cancel requests nothing, and
    // OK requests the permission with code 2.
    shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
    Photogallery_1615198351_648576659e_Content viewer = viewer(0).setup().get();
    shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
    ((AlertDialog) ShadowDialog.getLatestDialog())
        .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertNull(shadowOf(viewer).getLastRequestedPermission());
    shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
    ((AlertDialog) ShadowDialog.getLatestDialog())
        .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
  }

  @Test
  public void withoutAnyChooserTheWallpaperIsSetAndItsChangeToasts() {
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // When no activity resolves the chooser, the viewer sets the wallpaper itself, and the toast
    // appears only once ACTION_WALLPAPER_CHANGED is broadcast.
    shadowOf(app).checkActivities(true);
    Photogallery_1615198351_648576659e_Content viewer = viewer(0).setup().get();
    shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
    assertNull(shadowOf(viewer).getNextStartedActivity());
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    idle();
    assertEquals(app.getString(R.string.wallpaper_set_successfully),
        ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void shareFromMenuAndLongPressHandsOnAReadableCopy() throws Exception {
    Photogallery_1615198351_648576659e_Content viewer = viewer(1).setup().get();
    File files = viewer.getFilesDir();
    // Replacing the files directory with a plain file makes the share copy fail, so nothing is
    // started.
    assertTrue(files.delete() && files.createNewFile());
    shadowOf(viewer).clickMenuItem(R.id.share);
    assertNull(shadowOf(viewer).getNextStartedActivity());

    // With the directory restored, share goes through a chooser with a content Uri from the app's
    // provider and grants the receiver read access.
    assertTrue(files.delete() && files.mkdirs());
    shadowOf(viewer).clickMenuItem(R.id.share);
    Intent send = chosen(shadowOf(viewer).getNextStartedActivity());
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("com.garnorio.wallpaper.animal.background.provider", stream.getAuthority());
    // The shared bytes equal lion_2.jpg, the asset shown at index 1.
    assertArrayEquals(asset(GALLERY + "lion_2.jpg"), read(stream));

    longPressAndChoose(page(viewer).findViewById(R.id.photo), R.string.photo_context_menu_share);
    assertEquals(Intent.ACTION_SEND, chosen(shadowOf(viewer).getNextStartedActivity()).getAction());
  }
}
