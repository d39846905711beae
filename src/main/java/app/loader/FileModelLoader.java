/*
 * Model loader that accepts any model and wraps it, cast to File, in a FileFetcher.
 */
package app.loader;

import app.files.FileFetcher;

import java.io.File;

import app.loading.LoadOptions;
import app.loading.ModelLoader;

import app.resource.BitmapHolder;

public class FileModelLoader implements ModelLoader {
    @Override
    public final BitmapHolder buildLoadData(Object model, int width, int height, LoadOptions options) {
        // A non-File model throws ClassCastException here; width, height and options are ignored.
        File file = (File) model;
        return new FileFetcher(file);
    }

    @Override
    public final boolean handles(Object model, LoadOptions options) {
        return true;
    }
}
