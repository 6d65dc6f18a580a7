package com.garnorio.wallpaper.animal.background;

import static com.garnorio.wallpaper.animal.background.Screens.GALLERY;
import static com.garnorio.wallpaper.animal.background.Screens.asset;
import static com.garnorio.wallpaper.animal.background.Screens.chosen;
import static com.garnorio.wallpaper.animal.background.Screens.idle;
import static com.garnorio.wallpaper.animal.background.Screens.longPressAndChoose;
import static com.garnorio.wallpaper.animal.background.Screens.read;
import static com.garnorio.wallpaper.animal.background.Screens.wallpaperFolder;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

  private Application app;
  private Photogallery_1615198351_648576659e gallery;
  private RecyclerView grid;

  @Before
  public void startGallery() {
    app = RuntimeEnvironment.getApplication();
    Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    gallery = Robolectric.setupActivity(Photogallery_1615198351_648576659e.class);
    grid = (RecyclerView) gallery.findViewById(R.id.recycler);
  }

  @Test
  public void tapOpensTheViewerAtThatPhoto() {
    grid.getChildAt(1).performClick();
    Intent opened = shadowOf(gallery).getNextStartedActivity();
    assertEquals(Photogallery_1615198351_648576659e_Content.class.getName(),
        opened.getComponent().getClassName());
    assertEquals(1, opened.getIntExtra("index_position", -1));
  }

  @Test
  public void wallpaperWithoutPermissionRequestsIt() {
    shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    longPressAndChoose(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);
    assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    assertFalse(new File(wallpaperFolder(), "wallpaper.jpg").exists());
  }

  @Test
  public void rationaleOkRequestsThePermissionAndCancelStops() {
    shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
    longPressAndChoose(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);
    ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
        .getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertNull(shadowOf(gallery).getLastRequestedPermission());

    longPressAndChoose(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);
    ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
        .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
  }

  @Test
  public void grantedWallpaperIsCopiedIndexedAndHandedToTheChooser() throws Exception {
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    longPressAndChoose(grid.getChildAt(1), R.string.photo_context_menu_wallpaper);
    File copy = new File(wallpaperFolder(), "wallpaper.jpg");
    assertArrayEquals(asset(GALLERY + "lion_2.jpg"), read(new java.io.FileInputStream(copy)));
    Intent attach = chosen(shadowOf(gallery).getNextStartedActivity());
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"),
        attach.getData());

    assertEquals(copy.getAbsolutePath(), LegacyMediaStore.paths.get(0));

    // The next copy takes the next free name; a row that the store holds for it is reused.
    File second = new File(wallpaperFolder(), "wallpaper1.jpg");
    Uri row = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        LegacyMediaStore.row(second.getAbsolutePath()));
    longPressAndChoose(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);
    assertArrayEquals(asset(GALLERY + "lion_1.jpg"), read(new java.io.FileInputStream(second)));
    assertEquals(row, chosen(shadowOf(gallery).getNextStartedActivity()).getData());
    assertEquals(2, LegacyMediaStore.paths.size());
  }

  @Test
  public void withoutAChooserTheSystemWallpaperPickerOpens() {
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    shadowOf(app).checkActivities(true);
    ResolveInfo picker = new ResolveInfo();
    picker.activityInfo = new ActivityInfo();
    picker.activityInfo.packageName = "system.picker";
    picker.activityInfo.name = "system.picker.Picker";
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_SET_WALLPAPER), picker);
    longPressAndChoose(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);
    assertEquals(Intent.ACTION_SET_WALLPAPER,
        shadowOf(gallery).getNextStartedActivity().getAction());
  }

  @Test
  public void withoutAnyPickerTheWallpaperIsSetAndTheToastFollowsItsChange() {
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    idle();
    assertNull(ShadowToast.getTextOfLatestToast());

    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    shadowOf(app).checkActivities(true);
    longPressAndChoose(grid.getChildAt(2), R.string.photo_context_menu_wallpaper);
    assertNull(shadowOf(gallery).getNextStartedActivity());
    assertNotNull(shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(
        android.app.WallpaperManager.FLAG_SYSTEM));
    app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    idle();
    assertEquals(app.getString(R.string.wallpaper_set_successfully),
        ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void shareHandsOnTheAssetProvidersUriThatReadsThePhoto() throws Exception {
    longPressAndChoose(grid.getChildAt(2), R.string.photo_context_menu_share);
    Intent send = chosen(shadowOf(gallery).getNextStartedActivity());
    assertEquals(Intent.ACTION_SEND, send.getAction());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    byte[] photo = asset(GALLERY + "lion_3.jpg");
    ContentResolver resolver = app.getContentResolver();
    assertArrayEquals(photo, read(resolver.openAssetFileDescriptor(stream, "r").createInputStream()));
    assertEquals("image/jpeg", resolver.getType(stream));
    Cursor info = resolver.query(stream, null, null, null, null);
    info.moveToFirst();
    assertEquals("lion_3.jpg", info.getString(info.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
    assertEquals(photo.length, info.getLong(info.getColumnIndex(OpenableColumns.SIZE)));
  }

  @Test
  public void anUnknownAssetUriFailsWithItsMessage() {
    Uri missing = Uri.parse(
        "content://com.garnorio.wallpaper.animal.background.provider.FileAssetProvider/none.jpg");
    try {
      app.getContentResolver().openAssetFileDescriptor(missing, "r");
      fail();
    } catch (FileNotFoundException e) {
      assertEquals(app.getString(R.string.unable_to_open_file, missing), e.getMessage());
    }
    Cursor info = app.getContentResolver().query(missing, null, null, null, null);
    assertEquals(-1, info.getColumnIndex(OpenableColumns.SIZE));
  }

  @Test
  @Config(qualifiers = "w640dp-h360dp-xxhdpi")
  public void gridOfSpacedSquaresWithColumnsFromTheScreenAndCachedThumbnails() {
    // 1920x1080 px: a column is at most a third of 1080, so 6 columns of 320.
    assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    View first = grid.getChildAt(0);
    assertEquals(12, grid.getChildAt(1).getLeft() - first.getRight());
    ImageView thumbnail = (ImageView) first.findViewById(R.id.thumbnail);
    assertEquals(320, thumbnail.getLayoutParams().width);
    assertEquals(320, thumbnail.getLayoutParams().height);
    for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
      idle();
    }
    // Bound again, the photo comes from the cache at once, with no load pending.
    grid.getAdapter().notifyItemChanged(0);
    grid.getAdapter().onBindViewHolder(grid.getChildViewHolder(first), 0);
    assertNull(thumbnail.getTag());
    assertNotNull(thumbnail.getDrawable());
  }
}
