// Stand-in for the ad service's configuration, which this project does not rebuild.
package com.garnorio.wallpaper.animal.background;

public final class AdConfig {

  private AdConfig() {
  }

  /** The places of the app that show an ad. */
  public enum AdUnits {
    CONTENT
  }
}
