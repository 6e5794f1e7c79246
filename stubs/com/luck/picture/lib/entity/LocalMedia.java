/* Stand-in for PictureSelector 2.x (not served at this API): only what this app calls. */
package com.luck.picture.lib.entity;

/** A picked image: only its path is known, as nothing was cut or compressed. */
public class LocalMedia {
    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return null;
    }

    public String getAndroidQToPath() {
        return null;
    }

    public String getCutPath() {
        return null;
    }

    public String getCompressPath() {
        return null;
    }

    public boolean isCut() {
        return false;
    }

    public boolean isCompressed() {
        return false;
    }
}
