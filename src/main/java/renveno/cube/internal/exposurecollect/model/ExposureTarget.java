/*
 * Holds a view to track, its anchor view and exposure data; getCollectData returns a shallow clone
 * so setter calls on the copy don't reach the stored record, and returns the stored object itself,
 * or null, if cloning fails or there is none.
 */
package renveno.cube.internal.exposurecollect.model;

import android.view.View;

import app.logging.Logger;

/**
 * 要曝光的View封装
 */
public class ExposureTarget {

    public View view;
    public View anchorView;

    public ExposureCollectData collectData;

    public ExposureTarget(View view, View anchorView, ExposureCollectData collectData) {
        this.view = view;
        this.collectData = collectData;
        this.anchorView = anchorView;
    }

    public ExposureCollectData getCollectData() {
        if (collectData != null) {
            try {
                return collectData.clone();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return collectData;
    }

}
