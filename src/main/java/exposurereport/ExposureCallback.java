package exposurereport;

import renveno.cube.internal.exposurecollect.model.ExposureCollectData;

/**
 * Sends one exposure report for an item: type 2 for a click, 3 for a detach.
 */
public interface ExposureCallback {

    void report(ExposureCollectData data, int type);
}
