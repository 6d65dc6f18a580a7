package com.garnorio.wallpaper.animal.background;

/** Receives an int, such as the position of a tapped item. */
public interface IntCallback {
  void onChanged(int value);
}
