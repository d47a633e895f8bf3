// Stand-in for Huawei Mobile Services (HMS Core), which is not served: no Huawei account is
// signed in, there is no push token and no cloud recognition; it never touches the network.
package com.huawei.hms.mlsdk.productvisionsearch;

public class MLProductVisionSearch {
    private MLProductVisionSearch() {
    }
}
