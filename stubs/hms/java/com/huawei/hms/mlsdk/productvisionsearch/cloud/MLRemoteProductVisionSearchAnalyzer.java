// Stand-in for Huawei Mobile Services (HMS Core), which is not served: no Huawei account is
// signed in, there is no push token and no cloud recognition; it never touches the network.
package com.huawei.hms.mlsdk.productvisionsearch.cloud;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.productvisionsearch.MLProductVisionSearch;

import java.util.ArrayList;
import java.util.List;

/** Recognition runs in Huawei's cloud, which is not here: every frame is done at once, with no product found in it. */
public class MLRemoteProductVisionSearchAnalyzer {
    public MLRemoteProductVisionSearchAnalyzer(MLRemoteProductVisionSearchAnalyzerSetting setting) {
    }

    public Task<List<MLProductVisionSearch>> asyncAnalyseFrame(MLFrame frame) {
        return new Task<>(new ArrayList<>(), null, false);
    }

    public void stop() {
    }
}
