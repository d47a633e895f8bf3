// Stand-in for TakePhoto (com.jph.takephoto), which no registry serves: the photos of one take.
package com.jph.takephoto.model;

import java.util.ArrayList;
import java.util.List;

public class TResult {

    private final ArrayList<TImage> images;

    public TResult(List<TImage> images) {
        this.images = new ArrayList<>(images);
    }

    public ArrayList<TImage> getImages() {
        return images;
    }

    /**
     * The first photo, or null.
     */
    public TImage getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
