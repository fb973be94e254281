/**
 * Stand-in for Banner 1.x's ImageLoader (not served by Maven): the app's subclass loads each
 * banner image (a URL, resource or file as given to Banner.setImages) into the page's ImageView.
 * Only the members this app uses.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
