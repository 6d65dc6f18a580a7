package com.garnorio.wallpaper.animal.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

  private final Application app = RuntimeEnvironment.getApplication();

  private static final String[] TITLES = {"Lion Wallpapers", "About", "Rate this app", "More apps"};

  private static Menu optionsMenu(AndromoActivity screen) {
    Menu menu = new RoboMenu(screen);
    screen.onCreateOptionsMenu(menu);
    return menu;
  }

  /** Chooses the options menu item with that title. */
  private static void choose(AndromoActivity screen, String title) {
    Menu menu = optionsMenu(screen);
    for (int i = 0; i < menu.size(); i++) {
      if (title.equals(menu.getItem(i).getTitle().toString())) {
        screen.onOptionsItemSelected(menu.getItem(i));
        return;
      }
    }
    throw new AssertionError("no menu item " + title);
  }

  private static boolean showsUp(AndromoActivity screen) {
    return (screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
  }

  @Test
  public void everyScreenListsTheEntriesOpensThemAndShowsUpBelowTheRoot() {
    AndromoActivity gallery = Robolectric.setupActivity(Photogallery_1615198351_648576659e.class);
    AndromoActivity viewer =
        Robolectric.setupActivity(Photogallery_1615198351_648576659e_Content.class);
    AndromoActivity page = Robolectric.setupActivity(Custompage_1615198284_3c89f0672b.class);
    for (AndromoActivity screen : new AndromoActivity[] {gallery, viewer, page}) {
      StringBuilder titles = new StringBuilder();
      Menu menu = optionsMenu(screen);
      for (int i = 0; i < menu.size(); i++) {
        titles.append(menu.getItem(i).getTitle()).append('|');
      }
      assertTrue(titles.toString(), titles.toString().contains(String.join("|", TITLES)));
    }

    choose(gallery, "About");
    assertEquals(Custompage_1615198284_3c89f0672b.class.getName(),
        shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    choose(page, "Lion Wallpapers");
    assertEquals(Photogallery_1615198351_648576659e.class.getName(),
        shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    choose(viewer, "Rate this app");
    assertEquals("market://details?id=com.garnorio.wallpaper.animal.background",
        shadowOf(app).getNextStartedActivity().getDataString());

    assertTrue(!showsUp(gallery) && showsUp(viewer) && showsUp(page));
    for (AndromoActivity child : new AndromoActivity[] {viewer, page}) {
      child.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
      Intent up = shadowOf(child).getNextStartedActivity();
      assertEquals(Photogallery_1615198351_648576659e.class.getName(),
          up.getComponent().getClassName());
      assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && child.isFinishing());
    }
  }

  @Test
  public void storeLinksOpenTheMarketElseTheStoresWebPageElseToast() {
    new Googleplay_1615198284_f9b432a20e().runIntent(app);
    assertEquals("market://developer?id=Garnorio",
        shadowOf(app).getNextStartedActivity().getDataString());

    shadowOf(app).checkActivities(true);
    new Googleplay_1615198284_8bad52afc7().runIntent(app);
    assertEquals(app.getString(R.string.unable_to_open_market_link),
        ShadowToast.getTextOfLatestToast());

    Screens.installBrowser("http");
    new Googleplay_1615198284_8bad52afc7().runIntent(app);
    assertEquals("http://play.google.com/store/apps/details?id=com.garnorio.wallpaper.animal.background",
        shadowOf(app).getNextStartedActivity().getDataString());
    new Googleplay_1615198284_f9b432a20e().runIntent(app);
    assertEquals("http://play.google.com/store/apps/developer?id=Garnorio",
        shadowOf(app).getNextStartedActivity().getDataString());
  }
}
