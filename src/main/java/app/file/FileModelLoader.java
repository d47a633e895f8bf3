package app.file;

import a6.c_2;

import androidx.annotation.NonNull;

import java.io.File;

import x5.e_2;
import x5.f_2;

/**
 * Loads a File model as itself through FileDataFetcher.
 */
public class FileModelLoader implements f_2<File, File> {
    @Override
    public c_2<File> b(@NonNull File model, int width, int height, @NonNull e_2 options) {
        return new FileDataFetcher(model);
    }

    @Override
    public boolean a(@NonNull File model, @NonNull e_2 options) {
        // Accepts every File, whatever the options.
        return true;
    }
}
