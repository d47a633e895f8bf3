// Stand-in for Huawei Mobile Services (HMS Core), which is not served: no Huawei account is
// signed in, there is no push token and no cloud recognition; it never touches the network.
package com.huawei.hms.mlsdk.common;

import android.view.SurfaceHolder;

import com.huawei.hms.common.size.Size;

import java.io.IOException;

/** There is no camera engine: it has no display size and shows nothing. */
public class LensEngine {
    private LensEngine() {
    }

    public Size getDisplayDimension() {
        return null;
    }

    public void run(SurfaceHolder holder) throws IOException {
    }
}
