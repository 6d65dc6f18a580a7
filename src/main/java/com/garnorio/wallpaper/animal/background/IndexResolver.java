package com.garnorio.wallpaper.animal.background;

import java.util.Arrays;

/** Finds an activity among its parent class names. */
public final class IndexResolver {

  private IndexResolver() {
  }

  /** The activity's position in its getParentClassNamesArray(), -1 when it is not there. */
  public static int resolve(AndromoActivity activity) {
    return Arrays.asList(activity.getParentClassNamesArray()).indexOf(activity.getClass().getName());
  }
}
