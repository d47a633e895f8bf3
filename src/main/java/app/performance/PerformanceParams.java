/*
 * TrackingParams subtype used for the parameter sets the performance reporter posts.
 */
package app.performance;

import app.tracking5.TrackingParams;

/**
 * 测速参数列表
 */
public class PerformanceParams extends TrackingParams {

    public PerformanceParams() {
        super();
    }


}
