// Stand-in for the parts of the Cardinal 3-D Secure SDK (packaged here as com.solretix) that are
// not in this tree and not served: it authenticates and validates nothing and never reports a
// payment as verified. It never touches the network.
package com.solretix.cardinalmobilesdk.models;

/** Never made here, since nothing is validated. */
public class ValidateResponse {
    private ValidateResponse() {
    }
}
