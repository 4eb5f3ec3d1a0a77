// Stand-in for PictureSelector 2's LocalMedia (com.luck.picture.lib.entity; Maven Central serves only v3, whose
// API differs): one picked or previewed image, by path or URL.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
