/*
 * Subclasses FileProvider without changes, inheriting all its file-sharing behavior under its own
 * class name.
 */
package com.garnorio.wallpaper.animal.background;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
