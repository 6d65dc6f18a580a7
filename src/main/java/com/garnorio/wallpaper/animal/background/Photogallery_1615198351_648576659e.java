/*
 * Shows a grid of photos bundled as app assets and lets the user open one, set it as wallpaper, or
 * share it. PhotoAdapter reads thumbnail file names from a string-array resource, fetches bitmaps
 * through ThumbnailCache, and reports taps back through IntCallback.onChanged, which opens the
 * content activity at that index. A long press builds a context menu whose item id is the adapter
 * position and whose group id picks the action, and onContextItemSelected dispatches on both. The
 * wallpaper action first secures write-storage permission, keeping the position in pendingPosition
 * until onRequestPermissionsResult resumes it. The wallpaperPending flag is shared with a
 * broadcast receiver, registered in onCreate and unregistered in onDestroy, so a success toast
 * appears only for wallpaper changes this activity started.
 */
package com.garnorio.wallpaper.animal.background;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1615198351_648576659e extends AndromoActivity implements IntCallback {
	/**
	 * Set to 2 before the rationale dialog is shown, so the dialog's listener requests permission
	 * with the same code that onRequestPermissionsResult matches.
	 */
	int permissionRequestCode;
	/**
	 * Holds the adapter position chosen in the context menu across the asynchronous permission
	 * request, so applyWallpaper can run on the same photo once permission is granted.
	 */
	private int pendingPosition;
	/**
	 * Static so the static nested ThumbnailViewHolder can read it when deciding which context menu
	 * entries to offer.
	 */
	private static boolean wallpaperEnabled = !BuildFlags.isRestricted();
	private static boolean shareEnabled = true;
	int galleryIndex = -1;
	private int layoutIndex = -1;
	/**
	 * Raised just before this activity changes the wallpaper and cleared by
	 * WallpaperChangeReceiver or by a failure, so only changes started here produce the success
	 * toast.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	private int columnWidth = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid layout with spacing; 0 or any other value selects a vertical list.
	 */
	private int layoutMode = 1;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
	
	private Uri saveWallpaperToPictures(int position, boolean isWallpaper) {
		String path = getPhotoPath(position);
		Uri out = null;
		File file = null;
		
		if (path != "") {
			Uri uri = Uri.parse(path);
			if (uri != null) {
				String filename = uri.getLastPathSegment();
				String extension = filename.substring(filename.lastIndexOf("."));
				if (isWallpaper) {
					if (filename == null || "".equals(filename)) {
						filename = "wallpaper";
						extension = ".jpg";
					} else {
						extension = filename.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
				} else {
					if (filename == null || "".equals(filename)) {
						filename = "image";
						extension = ".jpg";
					}
				}

				File picturesDir = null;
				
				// Get the location of the pictures folder, to pass to the media scanner
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			        picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Lion Wallpaper");
			    } else {
			        picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Lion Wallpaper");
			    }
				
				// mkdirs creates any missing parent folders as well, so the copy below has a
				// directory to write into.
				if (!picturesDir.exists()) {
					picturesDir.mkdirs();
				}
				String copyPath = picturesDir.getAbsolutePath();
									
				if (copyPath != null) {
					copyPath = buildUniqueFileUri(copyPath, filename, extension);
				}

				if (copyPath != null) {
					out = Uri.parse(copyPath);
					if (out != null) {
						file = new File(out.getPath());
					}
				}

				// A failed copy is logged and its partial file deleted. The returned URI then points
				// to a missing file, which insertImageIntoMediaStore detects through file.exists().
				if (file != null) {
					try {
						// openFd gives a descriptor over the packaged asset. The scanner broadcast
						// lets gallery apps index the new file.
						copyAssetToFile(this.getResources().getAssets().openFd(path), file);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, out));
					} catch (IOException ioex) {
						ioex.printStackTrace();
						file.delete();
					}
				}
			}
		}
		return out;
	}
	
	/**
	 * Returns a MediaStore content URI for file. It first looks for an existing row whose DATA
	 * column equals the absolute path and, if one is found, appends its id, so id 42 becomes
	 * .../images/media/42. Otherwise it inserts a new row, but only if the file exists on disk. It
	 * returns null when neither applies, which setAsWallpaper treats as "do nothing".
	 */
	private static Uri insertImageIntoMediaStore(Context context, File file) {
		String absolutePath = file.getAbsolutePath();
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(
		MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
		new String[] { MediaStore.Images.Media._ID },
		MediaStore.Images.Media.DATA + "=? ",
		new String[] { absolutePath }, null);
		Uri out = null;
		if (cursor != null && cursor.moveToFirst()) {
		int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
		Uri mediaStoreUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		out = mediaStoreUri;
		} else if (file.exists()) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, absolutePath);
		out = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} 
		// The cursor is closed on both the found and not-found paths, because the query result is
		// not needed after the id is read.
		if (cursor != null) {
			cursor.close();
		}
		
		return out;
	}
	
	private static String buildUniqueFileUri(String directory, String filename, String extension) {
		int count = 0;
		String outPath = filename + extension;
		File file = new File(directory, outPath);
		while (file.exists()) {
			count++;
			outPath = filename + count + extension;
			file = new File(directory, outPath);
		}
		
		return "file://" + directory + File.separator + outPath;
	}
	
	
	/**
	 * Streams the asset into destinationFile in 8 KB chunks. Any IOException is printed and
	 * rethrown, so saveWallpaperToPictures can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destinationFile) throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buffer = new byte[8192];
			int length;
			is = new BufferedInputStream(assetFileDescriptor.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destinationFile));
 
			while ((length = is.read(buffer)) != -1) {
				os.write(buffer, 0, length);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					// Closing the buffered output stream flushes its remaining bytes to the file,
					// so the copy is complete only once this close succeeds.
					os.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}
		
	/**
	 * Maps a grid position to an asset path using the photo_files array. The adapter draws
	 * thumbnails from the photo_index_files array, so both arrays must list photos in the same
	 * order for a menu action to act on the photo the user pressed.
	 */
	private String getPhotoPath(int position) {
		
		String path = "";
		
		String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1615198351_648576659e_photo_files);
		
		if (photoFiles[position] != "") {
    		path = "Photogallery_1615198351_648576659e/gallery_0/" + photoFiles[position];
    	}
    	
    	return path;
	}
	
	/**
	 * Sets the wallpaper straight through WallpaperManager only on devices older than Gingerbread
	 * that lack system wallpaper support. Every other device goes through setAsWallpaper and the
	 * system chooser.
	 */
	private void applyWallpaper(int position) {
      	if (wallpaperEnabled) {
      		boolean setDirectly = false;
      		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isSystemWallpaperSupported()) {
      			setDirectly = true;
      		}

    		if (setDirectly) {
    			InputStream inputStream;
        		String path = getPhotoPath(position);
            	
            	if (path != "") {
    	        	try {
    	        		// Raised before setStream because the wallpaper-changed broadcast can
    	        		// arrive as soon as the stream is applied, and it is cleared again if the
    	        		// asset cannot be read.
    	        		wallpaperPending = true;
    	        		inputStream = getResources().getAssets().open(path);
    	        		WallpaperManager manager = WallpaperManager.getInstance(this);
    	        		try {
    	        			manager.setStream(inputStream);
    	        		} finally {
    	        			inputStream.close();
    	        		}
    	        		getActivityTitleForAnalytics();
    	        	} catch (IOException ioe) {
    	        		wallpaperPending = false;
    	        		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
    	        	}
    	        }
    		} else {
    			setAsWallpaper(position);
    		}
        }
    }
	
	/**
	 * Saves a copy in Pictures and registers it with MediaStore, so a content URI can be handed to
	 * other apps. It then offers an ACTION_ATTACH_DATA chooser. If no activity handles the
	 * chooser, it falls back to WallpaperCompat's chooser, and failing that to setting the stream
	 * directly.
	 */
	private void setAsWallpaper(int position) {
	    	if (wallpaperEnabled) {
	    			String path = getPhotoPath(position);
	            	
	            	if (path != "") {	    				
	    				Uri wallpaperUri = saveWallpaperToPictures(position, wallpaperEnabled);
	                    Uri mediaUri = insertImageIntoMediaStore(
	                            this, new File(wallpaperUri.getPath()));
	                    if (mediaUri != null) {
	                            Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
	                            wallpaperIntent.setDataAndType(mediaUri, "image/*");
	                            wallpaperIntent.putExtra("mimeType", "image/*");
	                            // The grant flags let whichever app the user picks open the
	                            // MediaStore URI without holding storage permission itself.
	                            wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	                            Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title) );
	                            // NEW_TASK starts the chosen app in its own task, separate from
	                            // this activity's stack.
	                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                            
	                            getActivityTitleForAnalytics();
	    					    
	    		        		try {	    		        			
	    		        			startActivity(chooser);
	    		        		} catch (ActivityNotFoundException anfe) {
	    		        			// If the standard wallpaper chooser isn't available, then use the original method to set the wallpaper
	    		        			if (WallpaperCompat.isChooserAvailable()) {
	    		        				WallpaperCompat.openChooser(this);
	    		        			} else {
	    		        				// This is the same direct WallpaperManager path as in
	    		        				// applyWallpaper, used only when neither chooser is
	    		        				// available.
	    		        				InputStream inputStream;
	    		        				if (path != "") {
	    		        					try {	    		        						
	    		        						wallpaperPending = true;
	    		        						inputStream = getResources().getAssets().open(path);
	    			        		        	WallpaperManager manager = WallpaperManager.getInstance(this);
	    			        		        	try {
	    			        		        		manager.setStream(inputStream);
	    			        		        	} finally {
	    			        		        		inputStream.close();
	    			        		        	}
	    			        		        	getActivityTitleForAnalytics();
	    		        					} catch (IOException ioe) {
	    		        						wallpaperPending = false;
	    		        		        		Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	    		        		        	} catch (NullPointerException npe) {
	    		        		        		
	    			        		        }	
	    		        				}
	    		        				
	    		        			}
	    		        		}
	                    }
	            	}	            	
	        }
    }
	

	/**
	 * Opens the photo content activity at the position of the clicked thumbnail
	 */ 
	@Override
	public final void onChanged(int value) {
		try {
			// The class is loaded by name, so if it is absent the ClassNotFoundException is
			// swallowed and the tap does nothing.
			Class<?> content = Class.forName("com.garnorio.wallpaper.animal.background.Photogallery_1615198351_648576659e_Content");			
			Intent intent = new Intent(this, content);
			// CLEAR_TOP reuses an existing instance of the content activity in the stack instead
			// of stacking another copy, and index_position tells it which photo to show.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", value);
			Navigator.open(this, intent);
		} catch (ClassNotFoundException cnfe) {
			
		}
	}
	/**
	 * As a non-static inner class it reads and clears the enclosing activity's wallpaperPending.
	 * Wallpaper changes made by other apps therefore find the flag false and produce no toast.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {
		private WallpaperChangeReceiver() {
		}

		/**
		 * Callback for wallpaper change events
		 */
		@Override
		public final void onReceive(Context context, Intent intent) {
          	if (wallpaperPending) {
          		Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
          		wallpaperPending = false;
        	}
		}
	}
	
	/**
	 * Supplies one square thumbnail per entry of the photo_index_files array, sized to the column
	 * width computed in onCreate.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		/**
		 * ViewHolder for the recyclerview, with a click listener
		 */
		public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

			// Current listener
			private IntCallback clickListener;
			
			// Thumbnail image view
			ImageView thumbnail = null;
			
			public ThumbnailViewHolder(View view, int width, IntCallback onClickListener) {
				super(view);
				
				this.clickListener = onClickListener;
				
				view.setOnClickListener(this);
				
				// The context menu listener is attached only when at least one menu action is
				// enabled, so a long press on an item with no actions shows no empty menu.
				if (wallpaperEnabled || shareEnabled) {
					view.setOnCreateContextMenuListener(this);
				}
				
				thumbnail = view.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Width is used for both dimensions, so each thumbnail is a square that fills
					// one grid column.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(width, width));
				}
			}
				
			@Override
			public final void onClick(View view) {
				if (this.clickListener != null) {
					// The current adapter position is read at click time, so recycled holders
					// report the item they show now rather than the one they were created for.
					int position = getAdapterPosition();
					this.clickListener.onChanged(position);
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The position is stored as the menu item id and the action as the group id (1
					// wallpaper, 3 share), and onContextItemSelected decodes both.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
		
		private int thumbnailSize;
		private ThumbnailCache imageCache = null;
		private IntCallback itemClickListener;
		private final LayoutInflater inflater;
		Resources resources;
		String[] photoFiles;
		int photoIndexArrayId = R.array.Photogallery_1615198351_648576659e_photo_index_files;
		
		public PhotoAdapter(Context context, int width,  IntCallback onItemClickListener) {
			inflater = LayoutInflater.from(context);
			imageCache = ThumbnailCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoIndexArrayId);
			
			// Set thumnailSize to be the final width of a thumbnail in terms of device pixels
			this.thumbnailSize = width;
			
			this.itemClickListener = onItemClickListener;

		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}
		
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			ThumbnailViewHolder holder = (ThumbnailViewHolder) viewHolder;

			if (holder != null) {
				if (holder.thumbnail != null) {
					// Make sure there is a valid view
					
					String imagePath = "Photogallery_1615198351_648576659e/gallery_0/";
					
					// Uses the same asset folder prefix as getPhotoPath, but with file names from
					// the index array.
					imagePath += photoFiles[position];
					
					// Look up the thumbnail in the cache, handing it the
					// load task for this view.
					ThumbnailLoadTask task = new ThumbnailLoadTask(holder.thumbnail, imagePath);
					
					// The tag records which path this view currently expects. On a cache hit it is
					// cleared below, because the image is already shown.
					holder.thumbnail.setTag(imagePath);
					
					BitmapDrawable image = this.imageCache.get(imagePath, task);
					if (image != null) {
						// If the thumbnail is in the cache, immediately 
						// associate it with the view and clear the tag.
						holder.thumbnail.setImageDrawable(image);
						holder.thumbnail.setTag(null);
					}
					
				}
			}
		}
		
		/**
		 * Create a new ThumbnailViewHolder, in this case with a fixed width parameter
		 */
		@Override
	    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			// Every holder receives the same fixed thumbnail size and the activity as its click
			// callback.
			return new ThumbnailViewHolder(view, this.thumbnailSize, this.itemClickListener);
		}
		
	}
		
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
				
		// Set up broadcast receiver for wallpaper set completion
		IntentFilter wpFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver is registered before any wallpaper action can run, so the change broadcast
        // is never missed. onDestroy unregisters it.
        registerReceiver(this.wallpaperChangeReceiver, wpFilter);
						
		if (galleryIndex == -1) {
			galleryIndex = IndexResolver.resolve(this);
		}
        
        setToolbarTitle(R.string.Photogallery_1615198351_648576659e_activity_title);
		    		            
        recyclerView = findViewById(R.id.recycler);
                
        if (recyclerView != null) {
        	
        	// Set up grid layout
        	Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                        
            // Column width starts at one third of the shorter screen side. On a 1920x1080
            // landscape screen this gives min(640, 360) = 360.
            columnWidth = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
            
            columnCount = display.getWidth() / columnWidth;
            
            // Rounds the column count up when the width is not an exact multiple. Here 1920/360 is
            // 5 in integer division but 5.33 as a double, so the count becomes 6.
            if (columnCount < ((double) display.getWidth() / (double) columnWidth)) {
            	columnCount = columnCount + 1;
            }
            
            // Recomputes the width so the columns fill the screen exactly. 1920/6 = 320, while in
            // portrait 1080x1920 the values stay at 3 columns of 360.
            columnWidth = display.getWidth() / columnCount;
        	
        	recyclerView.setHasFixedSize(true);
        	
        	switch (layoutMode) {
	            case 0:
	                layoutManager = new LinearLayoutManager(this);
	                break;
	            case 1:
	                layoutManager = new GridLayoutManager(this, columnCount);
	                break;
	            default:
	           		layoutManager = new LinearLayoutManager(this);
	           		break;
           	}
        	
        	recyclerView.setLayoutManager(layoutManager);
        	        	
        	adapter= new PhotoAdapter(this, columnWidth, this);
        	
        	if (layoutMode == 1) {
        		// Spacing between cells is added only in grid mode.
        		recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0F));
        	}
        	
        	recyclerView.setAdapter(adapter);
        		
        }
        
        // The banner is loaded here and again in onDelayedAdLoad.
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdUnits.CONTENT);
        
	}	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
     * Set the content view layout
     */
    @Override
    protected void setContentView() {
       	setContentView(R.layout.photo_index_main);
    }
    
    /**
     * Return this activity's title string
     */
    @Override
    protected String getActivityTitleForAnalytics() {
    	return getString(R.string.Photogallery_1615198351_648576659e_activity_title);
    }
    
    
	/**
	 * Analytics type of this RecyclerView gallery
	 */
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	/**
	 * Return true to enable the toolbar
	 */
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	/**
	 * Returns false, since this is not a detail activity
	 */
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	
	/**
	 * This activity does not handle a custom window color
	 */
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {	
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The item id holds the adapter position, so NO_POSITION is passed to the superclass. Group 1
	 * sets the wallpaper through the permission flow, group 3 shares the photo, and group 2 is
	 * consumed with no action.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = false;
		
		int id = item.getItemId();
		if (id != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
			case 1:
				
				if (wallpaperEnabled) {
					permissionRequestCode = 2;
					pendingPosition = id;
					
					// Writing into the public Pictures folder needs WRITE_EXTERNAL_STORAGE, so the
					// wallpaper action waits for this permission.
					if (ContextCompat.checkSelfPermission(
							this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

						// Must request permission...
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

							// Explain why this permission is needed
							String description = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public final void onClick(DialogInterface dialog, int which) {
									// The same listener serves both buttons, but only the positive
									// button issues the request; cancelling drops the action.
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Photogallery_1615198351_648576659e.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
									}
								}
							};
							AlertDialog.Builder builder =
									new AlertDialog.Builder(this);
							AlertDialog rationaleDialog = builder.setMessage(description)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener).create();
							rationaleDialog.show();
						} else {
							// The literal 2 must stay equal to the case in
							// onRequestPermissionsResult.
							ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
					} else {
						// Permission is already held, so the stored position is used at once.
						applyWallpaper(pendingPosition);
					}
				}
				result = true;
				break;
			case 2:
				result = true;
				break;
			case 3:
				result = true;
				if (shareEnabled) {
					Intent intent = null;
					
					if (shareEnabled) {			
			    		Intent i = new Intent(Intent.ACTION_SEND);
			    	    i.setType("image/jpeg");
			    	    
			    	    String path = getPhotoPath(id);
			    	    
			    	    if (path != "") {
			    	    	// The stream URI combines the provider authority with the
			    	    	// asset-relative path, so the receiving app reads the asset through
			    	    	// that provider. The MIME type is always image/jpeg whatever the
			    	    	// file's extension.
			    	    	i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.garnorio.wallpaper.animal.background.provider.FileAssetProvider/"+path));
			    	    	String title = getString(R.string.share_using);
			    	    	intent = Intent.createChooser(i, title);
			    	    }
			        }
					
					if (intent != null) {
						startActivity(intent);
					}
				}
				break;
			default:
				result = super.onContextItemSelected(item);
				break;
			}
		} else {
			result = super.onContextItemSelected(item);
		}
		return result;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
		switch (requestCode) {
        	case(2): {
				// An empty result array, as when the request is interrupted, or a denial leaves
				// the action undone without any message.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					applyWallpaper(pendingPosition);
				}
        		return;
        	}
        	default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}
	
	@Override
	public void onDelayedAdLoad() {
		
		super.onDelayedAdLoad();
				
        AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout), AdConfig.AdUnits.CONTENT);
        
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
    public void onDestroy () {
		super.onDestroy();
		// This pairs with the registerReceiver call in onCreate, so the receiver is not left
		// registered after the activity is gone.
		unregisterReceiver(this.wallpaperChangeReceiver);
	}
}
