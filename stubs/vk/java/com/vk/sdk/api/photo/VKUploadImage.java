// Stand-in for the VK Android SDK, which is not served: no one is ever signed in to VK and nothing
// is posted. It never touches the network.
package com.vk.sdk.api.photo;

import android.graphics.Bitmap;

public class VKUploadImage {
    public VKUploadImage(Bitmap image, VKImageParameters parameters) {
    }
}
