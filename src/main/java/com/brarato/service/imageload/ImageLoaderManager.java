/*
 * Wraps a view and a URL in Options and hands them to Glide, which loads the URL and sets the
 * result into that view.
 */
package com.brarato.service.imageload;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows an image from a URL in a view, through Glide.
 */
public class ImageLoaderManager {

    /**
     * Created when the class loads. The class keeps no state of its own, so one shared instance
     * serves every caller.
     */
    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public static Options getDefaultOptions(ImageView view, String url) {
        return new Options(view, url);
    }

    public void showImage(Options options) {
        // Glide is given the view's own context, so callers need to pass only the view and the
        // URL.
        Glide.with(options.view.getContext()).load(options.url).into(options.view);
    }

    /**
     * What to show and where.
     */
    public static class Options {
        /**
         * The Options constructor is package-private, so code outside this package builds Options
         * only through getDefaultOptions.
         */
        final ImageView view;
        final String url;

        Options(ImageView view, String url) {
            this.view = view;
            this.url = url;
        }
    }
}
