package us.weltalin.wetpawslolpets.Adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads post photos and author icons into their views through Glide.
 */
public class GlideUtil {

    public static void loadImage(String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void loadProfileIcon(String url, ImageView imageView) {
        // CircleImageView can't draw Glide's cross-fade, so icons load without animation.
        Glide.with(imageView.getContext()).load(url).dontAnimate().into(imageView);
    }
}
