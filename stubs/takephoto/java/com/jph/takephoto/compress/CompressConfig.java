// Stand-in for TakePhoto (com.jph.takephoto), which no registry serves: how a taken photo is
// compressed: its longer side down to maxPixel, its JPEG down to maxSize bytes, and whether the
// uncompressed file is kept.
package com.jph.takephoto.compress;

import java.io.Serializable;

public class CompressConfig implements Serializable {

    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;
    private boolean enableReserveRaw = true;
    private boolean enablePixelCompress = true;
    private boolean enableQualityCompress = true;

    private CompressConfig() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }

    public boolean isEnablePixelCompress() {
        return enablePixelCompress;
    }

    public boolean isEnableQualityCompress() {
        return enableQualityCompress;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean enableReserveRaw) {
            config.enableReserveRaw = enableReserveRaw;
            return this;
        }

        public Builder enablePixelCompress(boolean enablePixelCompress) {
            config.enablePixelCompress = enablePixelCompress;
            return this;
        }

        public Builder enableQualityCompress(boolean enableQualityCompress) {
            config.enableQualityCompress = enableQualityCompress;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
