// Stand-in for the VK Android SDK, which is not served: no one is ever signed in to VK and nothing
// is posted. It never touches the network.
package com.vk.sdk.dialogs;

import androidx.fragment.app.FragmentManager;

import com.vk.sdk.api.VKError;
import com.vk.sdk.api.photo.VKUploadImage;

/** Shows no dialog: without a VK sign-in nothing can be posted, so each share is cancelled. */
public class VKShareDialogBuilder {
    private VKShareDialogListener listener;

    public VKShareDialogBuilder setText(String text) {
        return this;
    }

    public VKShareDialogBuilder setAttachmentLink(String linkTitle, String linkUrl) {
        return this;
    }

    public VKShareDialogBuilder setAttachmentImages(VKUploadImage[] images) {
        return this;
    }

    public VKShareDialogBuilder setShareDialogListener(VKShareDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(FragmentManager manager, String tag) {
        if (listener != null) {
            listener.onVkShareCancel();
        }
    }

    public interface VKShareDialogListener {
        void onVkShareComplete(int postId);

        void onVkShareCancel();

        void onVkShareError(VKError error);
    }
}
