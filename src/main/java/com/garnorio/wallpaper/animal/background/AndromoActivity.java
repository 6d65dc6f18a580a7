package com.garnorio.wallpaper.animal.background;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the detail theme overrides, sets the content view, shows Up
 * where the parent is reachable, and lists the app's top-level entries in the options menu.
 */
public abstract class AndromoActivity extends AppCompatActivity {

  /** Group of the options menu items that open the top-level entries; the item id is the index. */
  private static final int NAVIGATION_GROUP = 1000;

  /** Tells whether Up can reach a screen's parent in the given navigation style. */
  public static class ParentChecker {
    public boolean isReachable(AndromoActivity activity, String style) {
      // In the material style every screen but the root, the first top-level entry, has Up to it.
      return "material".equals(style) && IndexResolver.resolve(activity) != 0;
    }
  }

  protected abstract void setContentView();

  protected abstract String getActivityTitleForAnalytics();

  protected abstract String getActivityTypeForAnalytics();

  protected abstract boolean getHandleCustomWindowColor();

  public abstract String[] getParentClassNamesArray();

  protected abstract boolean isDetailActivity();

  protected abstract boolean isParentReachable();

  protected abstract boolean isToolbarEnabled();

  protected int getDetailOverridesResId() {
    return R.style.DetailOverrides_UnpinnedNoImage;
  }

  public void onDelayedAdLoad() {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    if (isDetailActivity()) {
      getTheme().applyStyle(getDetailOverridesResId(), true);
    }
    super.onCreate(savedInstanceState);
    setContentView();
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      if (!isToolbarEnabled()) {
        actionBar.hide();
      }
      actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
    }
  }

  protected void setToolbarTitle(int resId) {
    setTitle(resId);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    String[] titles = getResources().getStringArray(R.array.activity_000_titles);
    for (int i = 0; i < titles.length; i++) {
      menu.add(NAVIGATION_GROUP, i, Menu.NONE, titles[i]);
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home && isParentReachable()) {
      // Up returns to the root entry, reusing it where it is already in the task.
      openEntry(0, Intent.FLAG_ACTIVITY_CLEAR_TOP);
      finish();
      return true;
    }
    if (item.getGroupId() == NAVIGATION_GROUP) {
      openEntry(item.getItemId(), 0);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /** An Activity entry is started; any other entry is a link class, run through runIntent. */
  private void openEntry(int index, int flags) {
    String className = getResources().getStringArray(R.array.activity_000_classes)[index];
    try {
      Class<?> entry = Class.forName(className);
      if (Activity.class.isAssignableFrom(entry)) {
        Navigator.open(this, new Intent(this, entry).addFlags(flags));
      } else {
        entry.getMethod("runIntent", Context.class).invoke(entry.newInstance(), this);
      }
    } catch (Exception e) {
      throw new IllegalStateException("Cannot open " + className, e);
    }
  }
}
