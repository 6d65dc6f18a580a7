package com.garnorio.wallpaper.animal.background;

import android.content.ContentProvider;

/**
 * Transaction state is tracked separately for each thread.
 */
public abstract class SQLiteContentProvider extends ContentProvider {

    /**
     * Per-thread flag marking an open transaction.
     */
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();

}
