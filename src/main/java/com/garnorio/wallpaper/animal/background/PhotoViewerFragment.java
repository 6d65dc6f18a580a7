package com.garnorio.wallpaper.animal.background;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/** One page of the viewer: a photo with its title and, where shown, its caption. */
public class PhotoViewerFragment extends Fragment {

  private boolean captionsVisible;
  private ThumbnailCache thumbnails;
  private TextView captionView;

  public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
      boolean captionsVisible, ThumbnailCache thumbnails) {
    PhotoViewerFragment fragment = new PhotoViewerFragment();
    Bundle args = new Bundle();
    args.putString("assetPath", assetPath);
    args.putString("title", title);
    args.putString("caption", caption);
    args.putBoolean("captionsVisible", captionsVisible);
    fragment.setArguments(args);
    fragment.thumbnails = thumbnails;
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    captionsVisible = getArguments().getBoolean("captionsVisible");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View page = inflater.inflate(R.layout.photo_page, container, false);
    Bundle args = getArguments();
    String assetPath = args.getString("assetPath");
    ((TextView) page.findViewById(R.id.title)).setText(args.getString("title"));
    captionView = page.findViewById(R.id.caption);
    captionView.setText(args.getString("caption"));
    setCaptionsVisible(captionsVisible, false);

    ImageView photo = page.findViewById(R.id.photo);
    // The gallery's thumbnail, where it is cached, shows until the photo is loaded.
    photo.setImageDrawable(thumbnails != null ? thumbnails.get(assetPath, null) : null);
    Glide.with(this).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().atMost()
        .override(TextureLimits.width, TextureLimits.height).dontTransform().into(photo);
    getActivity().registerForContextMenu(photo);
    return page;
  }

  public void setCaptionsVisible(boolean visible, boolean animate) {
    captionsVisible = visible;
    if (captionView == null) {
      return;
    }
    captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    if (animate) {
      AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
      fade.setDuration(200);
      captionView.startAnimation(fade);
    }
  }
}
