// Stand-in for the parts of the Cardinal 3-D Secure SDK (packaged here as com.solretix) that are
// not in this tree and not served: it authenticates and validates nothing and never reports a
// payment as verified. It never touches the network.
package com.solretix.challenge;

import java.io.Serializable;

/** Never made here, since no step-up is requested. */
public class StepUpData implements Serializable {
    private String statusFlag;
    private String secondaryFlag;
    private String resultData;
    private String uiType;

    private StepUpData() {
    }

    public String getStatusFlag() {
        return statusFlag;
    }

    public String getSecondaryFlag() {
        return secondaryFlag;
    }

    public String getResultData() {
        return resultData;
    }

    public String getUiType() {
        return uiType;
    }
}
