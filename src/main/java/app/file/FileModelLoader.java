/*
 * Decodes a File source into a Glide resource that wraps the same File object, accepting every
 * input.
 */
package app.file;

import com.bumptech.glide.load.engine.Resource;

import androidx.annotation.NonNull;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.file.FileResource;

/**
 * Loads a File model as itself, wrapped in a FileResource.
 */
public class FileModelLoader implements ResourceDecoder<File, File> {
    @Override
    public Resource<File> decode(@NonNull File model, int width, int height, @NonNull Options options) {
        // No reading or resizing happens here; width, height and options are ignored.
        return new FileResource(model);
    }

    @Override
    public boolean handles(@NonNull File model, @NonNull Options options) {
        // Always claims the source, so Glide will pick this decoder for any File it is offered.
        return true;
    }
}
