/*
 * Shows a swipeable gallery of photos bundled as app assets, one PhotoViewerFragment per page
 * built from three parallel string arrays (file, title, caption), and lets the user share the
 * current photo or set it as wallpaper. The options and context menus drive both actions. Sharing
 * copies the asset into private storage and hands a provider URI to a send chooser. Setting a
 * wallpaper first checks write-storage permission, then either copies the asset to the public
 * pictures directory and registers it in MediaStore for an attach-data chooser, or streams it
 * straight into WallpaperManager. Caption visibility is one activity-wide flag, pushed to live
 * fragments through the adapter's weak-reference map and saved across recreation under
 * "CaptionState".
 */
package com.garnorio.wallpaper.animal.background;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own page-change listener, so caption state follows the pager during drags
 * and page selection. The menus, adapter and receiver all share the instance fields below.
 */
public class Photogallery_1615198351_648576659e_Content extends AndromoActivity implements
        ViewPager.OnPageChangeListener {

    /**
     * Restricted builds start with this false, which removes the wallpaper menu entries and makes
     * applyWallpaper and openSetAsWallpaperChooser do nothing.
     */
    private boolean wallpaperEnabled = !BuildFlags.isRestricted();
    /**
     * Set true just before a direct WallpaperManager write and cleared on IOException or when the
     * wallpaper-changed broadcast arrives, so the success toast appears only after a write started
     * here.
     */
    private boolean wallpaperPending = false;
    private boolean shareEnabled = true;
    /**
     * Assigned 2 in checkPermissionThenSetWallpaper; the rationale dialog requests permission with
     * this value, and onRequestPermissionsResult handles it under case 2.
     */
    private int storagePermissionRequestCode;

    /**
     * Return an array of class names that is in the parents array of the
     * manifest.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(
                R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }


    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1615198351_648576659e_activity_title);
    }

    /**
     * Return the name of this activity.
     *
     * @return the activity type
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }



    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Each unpinned detail style maps to its pinned counterpart; for example, UnpinnedNoImage
        // becomes PinnedNoImage. Any other style from the superclass is returned unchanged.
        int result = super.getDetailOverridesResId();
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (
                result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }
        return result;
    }

    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of page 0.
     */
    private boolean useIntentIndex = true;
    /**
     * Being false, captions start hidden on a fresh launch, and onCreateOptionsMenu removes the
     * captions toggle item.
     */
    private boolean captionsDefault = false;



    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();


    /**
     * Obtained in onCreate and handed to every fragment that getItem builds, so pages share one
     * cache; it is still null before onCreate runs.
     */
    private ThumbnailCache thumbnailCache = null;

    int lastPosition = -1;

    /**
     * Adapter to manage photo fragments.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps a page position to the fragment last instantiated there. Weak references let
         * FragmentStatePagerAdapter drop offscreen fragments, so readers must null-check both the
         * map entry and reference.get().
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public final int getCount() {
            // The page count comes from the file array alone. getItem indexes titles and captions
            // with the same position, so those arrays must be at least as long.
            return getResources().getStringArray(
                    R.array.Photogallery_1615198351_648576659e_photo_files).length;
        }

        /**
         * Builds the page from the asset path under the gallery folder plus the title and caption
         * at the same index. It passes the current captionsVisible, so newly created pages already
         * match the toggle. Returns null if resources are unavailable.
         */
        public final Fragment getItem(int pos) {
            Resources res = getResources();
            if (res != null) {
                // NOTE: We assume all three of these resources are the same
                // length.
                String[] files = res
                        .getStringArray(R.array.Photogallery_1615198351_648576659e_photo_files);
                String[] titles = res
                        .getStringArray(R.array.Photogallery_1615198351_648576659e_photo_titles);
                String[] captions = res
                        .getStringArray(R.array.Photogallery_1615198351_648576659e_photo_captions);
                if (files != null && titles != null && captions != null) {
                    return PhotoViewerFragment.newInstance("Photogallery_1615198351_648576659e/gallery_0/" + files[pos],
                            titles[pos], captions[pos], captionsVisible, thumbnailCache);
                }
            }
            return null;
        }

        /**
         * Overriding this method for caching fragments.
         */
        public final Object instantiateItem(ViewGroup container,
                                            int position) {
            // super returns the fragment already held for this position, or creates one through
            // getItem. setFragmentCaptionState relies on this call to reach the live fragment for
            // a page.
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> cachedFragment = fragmentCache.get(position);
                if (cachedFragment != null) {
                    // Clearing the old reference before replacing it makes any holder of the
                    // previous WeakReference see null rather than a stale fragment.
                    cachedFragment.clear();
                }
                fragmentCache.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return fragment;
        }

        @Override

        public final void destroyItem(ViewGroup container, int position,
                                      Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays after destruction but its reference is cleared, so later lookups
            // get a reference whose get() returns null and are skipped.
            WeakReference<Fragment> cachedFragment = fragmentCache
                    .get(position);
            if (cachedFragment != null) {
                cachedFragment.clear();
            }
        }
    }

    PhotoPagerAdapter adapter;
    PhotoViewPager pager;

    /**
     * Starts from captionsDefault, then onCreate and onRestoreInstanceState overwrite it from
     * saved state.
     */
    private boolean captionsVisible = captionsDefault;

    /**
     * Called when a menu item is selected in the options menu.
     *
     * @param item the selected item
     * @return boolean
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkPermissionThenSetWallpaper();
                return true;
            case R.id.share:
                // Shares the page currently shown; createShareChooser returns null when sharing is
                // off or the copy failed, and then nothing is started.
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            case R.id.captions:
                // Flips the flag and animates only the visible page, then applies the state
                // without animation to every other cached fragment still alive. Pages not yet
                // created pick up the new value through getItem.
                captionsVisible = !captionsVisible;
                int position = pager.getCurrentItem();
                setFragmentCaptionState(position, captionsVisible, true);
                for (int i = 0; i < adapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> reference = adapter.fragmentCache.get(i);
                    if (reference != null) {
                        cached = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != position && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Called when a context menu item is selected on
     * one of the views in this activity
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Items are told apart by group id, matching onCreateContextMenu: group FIRST means
        // wallpaper and FIRST + 2 means share. FIRST + 1 is consumed without any action.
        int position = pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case Menu.FIRST:
                    if (wallpaperEnabled) {
                        checkPermissionThenSetWallpaper();
                    }
                    return true;
                case Menu.FIRST + 1:
                    return true;
                case Menu.FIRST + 2:
                    if (shareEnabled) {
                        Intent sendIntent = createShareChooser(position);
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Initialize the activity called either through package launch or startActivity
     */

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set the toolbar title
        setToolbarTitle(
                R.string.Photogallery_1615198351_648576659e_activity_title);

        // After recreation the flag is restored, defaulting to true if the key is missing; a fresh
        // launch uses captionsDefault, which is false.
        captionsVisible = savedInstanceState != null ? savedInstanceState
                .getBoolean("CaptionState", true) : captionsDefault;

        thumbnailCache = ThumbnailCache.getInstance(this);

        // Paired with unregisterReceiver in onDestroy; the receiver reacts only while
        // wallpaperPending is true.
        registerReceiver(wallpaperChangedReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        // Converts 16dp to pixels for the current screen density. For example, density 2.0 gives
        // 32 px between pages.
        final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        pager.setAdapter(adapter);
        // Scroll and selection callbacks keep caption visibility in step as pages come into view.
        pager.setOnPageChangeListener(this);
        if (useIntentIndex) {
            int index = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // -1 stands for no index given, in which case the pager stays on page 0. A given
                // index is applied with smoothScroll false, so the pager jumps without animating.
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }

        LinearLayout ll = this.findViewById(R.id.contentAdLayout);
        // The same banner slot is loaded again in onDelayedAdLoad.
        AdLoader.loadBanner(this, ll, AdConfig.AdUnits.CONTENT);

    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout ll = this.findViewById(R.id.contentAdLayout);
        AdLoader.loadBanner(this, ll, AdConfig.AdUnits.CONTENT);
    }

    // Called when the current activity is being displayed or re-displayed
    // to the user.
    public void onStart() {
        super.onStart();
    }

    // Called when android is about to start interacting with the user.
    // At this point in the activity lifecycle, the activity is in the
    // foreground state of the activity lifecycle.
    public void onResume() {
        super.onResume();
    }

    // Called when the system is about to start resuming another activity.
    @Override
    public void onPause() {
        super.onPause();
    }

    // Called when the activity is no longer visible to the user.
    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        // Balances registerReceiver in onCreate; without it the receiver registration would
        // outlive the activity.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int destinationPosition, float positionOffset, int positionOffsetPixels) {
        // ViewPager reports the leftmost visible page, so during a drag both it and the page to
        // its right can be on screen. Both therefore get the current caption state without
        // animation.
        setFragmentCaptionState(destinationPosition, captionsVisible, false);
        setFragmentCaptionState(destinationPosition + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int destinationPosition) {
        pager.activePageView = null;
        setFragmentCaptionState(destinationPosition, captionsVisible, false);
    }

    private void setFragmentCaptionState(int position, boolean visible,
                                         boolean animate) {
        // The bounds check stops destinationPosition + 1 on the last page from reaching the
        // adapter. For example, with 5 photos, position 5 is ignored.
        if (position >= 0 && position < adapter.getCount()) {
            // instantiateItem returns the existing fragment for the position, or builds one
            // through getItem if none is held yet.
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter
                    .instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(visible, animate);
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // With captionsDefault false, the captions toggle never appears. The wallpaper item is
            // dropped whenever wallpaperEnabled is false.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // The share item is added in code rather than from the menu resource and is always shown
        // as a toolbar action.
        if (shareEnabled) {
            // map this icon to the menu item for showing.
            MenuItem item = menu.add(Menu.NONE, R.id.share, Menu.NONE,
                    R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }

        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // All item ids here are 0, so only the group id identifies the action; these groups must
        // stay in step with the switch in onContextItemSelected.
        if (wallpaperEnabled) {
            menu.add(Menu.FIRST, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(Menu.FIRST + 2, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Shows the success toast only for a pending write, then resets the flag so that later
     * wallpaper changes by other apps show nothing.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();

    /**
     * If API_LEVEL >= 9 (or a chooser is preferred) openSetAsWallpaperChooser,
     * otherwise set the wallpaper directly.
     *
     * @param position
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            // On API 9 and above, or whenever WallpaperCompat reports system wallpaper support,
            // the attach-data chooser route is taken. Only older devices without that support
            // stream the asset directly.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isSystemWallpaperSupported()) {
                openSetAsWallpaperChooser(position);
            } else {
                // Older versions of Android, simply grab the wallpaper.
                String fullImagePath = getAssetPath(position);
                if (fullImagePath != "") {
                    try {
                        // Raised before setStream so that the wallpaper-changed broadcast
                        // triggered by the write finds it set; the IOException branch lowers it
                        // again.
                        wallpaperPending = true;
                        AssetManager am = getResources().getAssets();
                        InputStream is = am.open(fullImagePath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            // Closing in finally releases the asset stream whether setStream
                            // returns or throws.
                            is.close();
                        }
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        }
    }

    /**
     * Copy the photo at the given position from assets to the public
     * pictures directory.
     *
     * @param position index of the photo
     * @return a <code>Uri</code> of the copied file
     */
    private Uri copyToPictures(int position, boolean isWallpaper) {
        // The file name is the last segment of the asset path. For wallpaper copies the name
        // becomes "wallpaper" and the original extension is kept, so "gallery_0/cat.png" is saved
        // as wallpaper.png, or as wallpaper1.png if that name is taken.
        String assetPath = getAssetPath(position);
        if (assetPath == "") {
            return null;
        }

        Uri imageUri = Uri.parse(assetPath);
        if (imageUri == null) {
            return null;
        }

        String fileName = imageUri.getLastPathSegment();
        // Expects the asset name to contain a dot; the extension keeps the dot, for example
        // ".png".
        String extension = fileName.substring(fileName.lastIndexOf("."));
        if (isWallpaper) {
            if (fileName != null && !"".equals(fileName)) {
                extension = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            } else {
                fileName = "wallpaper";
                extension = ".jpg";
            }
        } else if (fileName == null || "".equals(fileName)) {
            fileName = "image";
            extension = ".jpg";
        }

        File picturesDir;
        // From API 8 the public Pictures directory comes from the platform; older devices build
        // the same path by hand under external storage. Both branches use the same subfolder.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            picturesDir = new File(Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_PICTURES), File.separator + "Lion Wallpaper");
        } else {
            picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                    + File.separator + "Lion Wallpaper");
        }
        if (!picturesDir.exists()) {
            // Creates the subfolder and any missing parents on first use.
            picturesDir.mkdirs();
        }

        String copyPath = picturesDir.getAbsolutePath();
        if (copyPath != null) {
            copyPath = uniqueFileUri(copyPath, fileName, extension);
        }

        Uri pathUri = copyPath != null ? Uri.parse(copyPath) : null;
        File copy = pathUri != null ? new File(pathUri.getPath())
                : null;

        if (copy != null) {
            AssetFileDescriptor src = null;
            try {
                src = this.getResources().getAssets().openFd(assetPath);
                copyAssetToFile(src, copy);
                // Asks the media scanner to index the new file so that gallery apps and MediaStore
                // can see it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        pathUri));
            } catch (IOException e1) {
                // Failed to copy. The partial copy is deleted, so getMediaStoreUri finds no file.
                e1.printStackTrace();
                copy.delete();
            }
        }

        // Returns the target URI even when copying failed and the file was deleted, so callers
        // have to check that the file exists. Returns null when the position has no asset.
        return pathUri;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content URI with the row id appended. If there is no row and the file exists, a new row
     * is inserted and its URI returned; if the file is missing, the result is null. The scan
     * broadcast is asynchronous, so the insert branch covers a file not yet indexed.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on both branches before returning.
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static String uniqueFileUri(String directory, String filename,
                                        String extension) {
        String uniqueFilename = filename + extension;
        File file = new File(directory, uniqueFilename);
        int i = 0;
        while (file.exists()) {
            uniqueFilename = filename + ++i + extension;
            file = new File(directory, uniqueFilename);
        }
        return "file://" + directory + File.separator + uniqueFilename;
    }

    private void checkPermissionThenSetWallpaper() {
        // Both request paths use code 2, which onRequestPermissionsResult handles. If permission
        // is already granted, the wallpaper is applied to the current page at once; otherwise the
        // permission callback continues the flow.
        storagePermissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.

                String message = this.getString(R.string.file_save_permission_request);
                // The same listener serves both buttons, but only the positive button requests
                // permission; Cancel just closes the dialog, and nothing further happens.
                showPermissionRationale(message,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(
                                            Photogallery_1615198351_648576659e_Content.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            storagePermissionRequestCode);
                                }
                            }
                        });

            } else {
                // No explanation needed, we can request the permission.
                // The result arrives in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            // Permission has already been granted
            applyWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Streams the asset through an 8 KiB buffer. Any IOException is logged and rethrown so that
     * copyToPictures can delete the partial file. Both streams are closed in finally.
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            int length = -1;
            byte[] bucket = new byte[8 * 1024];
            while ((length = in.read(bucket)) != -1) {
                out.write(bucket, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e1) {
                e1.printStackTrace();
                throw e1;
            }
        }
    }

    /**
     * Shows a two-button OK/Cancel dialog that reports either choice to the caller's listener,
     * passing the button code as which.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, onClick)
                .setNegativeButton(android.R.string.cancel, onClick);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Like createShareChooser but doesn't wrap the intent in a chooser.
     *
     * @param position index of the photo
     * @return the share intent, or null
     */
    private Intent buildShareIntent(int position) {
        // Copies the asset into the app's private files directory under a name built from the
        // current time in milliseconds plus the asset's extension, so each share writes a new
        // file. The file is exposed through FileProviderWrapper with read permission granted to
        // the receiving app. Returns null if sharing is off, the position has no asset, or any
        // exception occurs.
        if (shareEnabled) {
            // Share
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                int dotIndex = assetPath.lastIndexOf(".");
                String extension = assetPath.substring(dotIndex);

                long time = System.currentTimeMillis();
                String tempName = time + extension;

                File dest = new File(getFilesDir(), tempName);
                //Open an InputStream to your source asset
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = this.getAssets().open(assetPath);

                    int size = 0;
                    byte[] buffer = new byte[1024];
                    fos = new FileOutputStream(dest);
                    // read returns -1 at end of stream, which ends the loop; a zero-length read
                    // would also end it.
                    while ((size = is.read(buffer, 0, 1024)) > 0) {
                        fos.write(buffer, 0, size);
                    }
                    fos.close();
                    is.close();
                    // The provider authority is the package name followed by ".provider".
                    Uri uriForFile = FileProviderWrapper.getUriForFile(
                            getApplicationContext(), getPackageName() + ".provider"
                            , dest);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                    return shareIntent;
                } catch (Exception e) {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps buildShareIntent's intent in a system chooser titled with share_using, passing on its
     * null result unchanged.
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent shareIntent = buildShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent,
                        getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a page index to its asset path, using the same gallery prefix as getItem. Any index
     * outside the file array yields "", which callers treat as nothing to act on.
     */
    private String getAssetPath(int position) {
        String[] files = getResources().getStringArray(R.array.Photogallery_1615198351_648576659e_photo_files);
        return (position >= 0 && position < files.length && files[position] != "") ? "Photogallery_1615198351_648576659e/gallery_0/" + files[position] : "";
    }

    /**
     * Open the Gallery viewer to "set as wallpaper" if available.
     */
    private void openSetAsWallpaperChooser(int position) {
        if (wallpaperEnabled) {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                // wallpaperEnabled is true inside this branch, so the copy is saved under the
                // "wallpaper" name.
                Uri pathUri = copyToPictures(position, wallpaperEnabled);
                // ACTION_ATTACH_DATA targets receive a MediaStore content URI rather than the file
                // URI, and the read and write grants let the chosen app open it.
                Uri mediaUri = getMediaStoreUri(this,
                        new File(pathUri.getPath()));

                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent,
                            getString(R.string.set_as_chooser_title));
                    // The chooser is started with FLAG_ACTIVITY_NEW_TASK, so the picked app opens
                    // in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException anfe) {
                        // If no app handles the chooser, WallpaperCompat's chooser is tried next.
                        // Failing that, the asset is written directly, the same way applyWallpaper
                        // does on old devices.
                        if (WallpaperCompat.isChooserAvailable()) {
                            WallpaperCompat.openChooser(this);
                        } else {

                            /* Set Wallpaper */
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        AssetManager am = getResources().getAssets();
                                        InputStream is = am.open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG)
                                                .show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // Don't crash on null pointer
                            }
                        }
                    }
                }
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            // Matches request code 2. An empty grantResults means the request was cancelled. The
            // wallpaper goes to the page showing when the result arrives.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    applyWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Take a snapshot of the captionsState and persist the result
        if (savedInstanceState != null) {
            // Read back under the same key in onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same default of true as onCreate when the key is absent.
            captionsVisible = savedInstanceState.getBoolean("CaptionState",
                    true);
        }
        // Now call the super
        super.onRestoreInstanceState(savedInstanceState);
    }

}
