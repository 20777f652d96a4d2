/*
 * Loads remote images into ImageViews through Picasso, optionally with a colour placeholder, and
 * fetches drawable resources through the API the running Android version offers.
 */
package com.drarivo.epicfails.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.drarivo.epicfails.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.apache.commons.lang.StringUtils;

public class ImageUtils {

    public static void loadImage(Context context, String url,
                                 ImageView imageView, boolean fitToParent) {
        // A null context or view makes the call a silent no-op.
        if (context != null && imageView != null) {
            // Picasso rejects an empty path but treats null as "no image", making no request and
            // showing the placeholder, so blank URLs become null.
            if (StringUtils.isEmpty(url)) {
                url = null;
            }

            RequestCreator requestCreator = Picasso.with(context)
                    .load(url)
                    .placeholder(R.color.image_placeholder)
                    .error(R.color.image_placeholder);
            // fit() waits until the view is measured, then scales the image to its bounds.
            if (fitToParent) {
                requestCreator.fit();
            }

            requestCreator.into(imageView);
        }
    }

    public static void loadImageWithoutPlaceHolder(Context context, String url, ImageView imageView, boolean fitToParent) {
        if (context != null && imageView != null) {
            // Empty URLs become null here too, because Picasso rejects an empty path.
            if (StringUtils.isEmpty(url)) {
                url = null;
            }

            RequestCreator requestCreator = Picasso.with(context).load(url);
            if (fitToParent) {
                requestCreator.fit();
            }

            requestCreator.into(imageView);
        }
    }

    public static Drawable getDrawable(Context context, int id) {
        Drawable myDrawable;
        // Context.getDrawable exists only from API 21, so older devices use the Resources lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myDrawable = context.getDrawable(id);
        } else {
            myDrawable = context.getResources().getDrawable(id);
        }
        return myDrawable;
    }
}
