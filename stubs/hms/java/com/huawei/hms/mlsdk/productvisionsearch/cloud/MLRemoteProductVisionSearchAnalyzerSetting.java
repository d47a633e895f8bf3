// Stand-in for Huawei Mobile Services (HMS Core), which is not served: no Huawei account is
// signed in, there is no push token and no cloud recognition; it never touches the network.
package com.huawei.hms.mlsdk.productvisionsearch.cloud;

public class MLRemoteProductVisionSearchAnalyzerSetting {
    private MLRemoteProductVisionSearchAnalyzerSetting() {
    }

    public static class Factory {
        public Factory setLargestNumOfReturns(int largestNumOfReturns) {
            return this;
        }

        public Factory setRegion(int region) {
            return this;
        }

        public MLRemoteProductVisionSearchAnalyzerSetting create() {
            return new MLRemoteProductVisionSearchAnalyzerSetting();
        }
    }
}
