package com.garnorio.wallpaper.animal.background;

/**
 * The largest bitmap the GPU draws, read by MaxTextureSizeLinearLayout from a hardware canvas;
 * until then 2048, which every GPU takes.
 */
public final class TextureLimits {

  public static int width = 2048;
  public static int height = 2048;

  private TextureLimits() {
  }
}
