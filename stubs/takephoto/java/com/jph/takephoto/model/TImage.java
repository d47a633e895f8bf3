// Stand-in for TakePhoto (com.jph.takephoto), which no registry serves: one taken photo, as the
// path of its file and, once compressed, the path of the compressed file.
package com.jph.takephoto.model;

public class TImage {

    private String originalPath;
    private String compressPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
