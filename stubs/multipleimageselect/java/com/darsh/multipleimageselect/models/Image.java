// Stand-in for MultipleImageSelect (com.darsh.multipleimageselect), which no registry serves: one
// chosen image, by its Uri and the path of a file that holds it.
package com.darsh.multipleimageselect.models;

import android.net.Uri;

public class Image {

    public Uri imageUri;
    public String imagePath;

    public Image(Uri imageUri, String imagePath) {
        this.imageUri = imageUri;
        this.imagePath = imagePath;
    }
}
