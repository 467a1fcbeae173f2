/*
 * Builds display options that cache in memory and on disk. Before that, it initialises the global
 * ImageLoader with the default configuration on the application context, if nothing has
 * initialised it yet.
 */
package com.zalrezo.pay.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderOptions {

    /**
     * Options for images in lists; ImageLoader is initialised here if nothing has done it yet.
     */
    public static DisplayImageOptions getListOptions(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            // The application context is used so that the global loader does not keep an activity
            // alive.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
