// Stand-in for PictureSelector 2's ImageEngine (com.luck.picture.lib.engine; Maven Central serves only v3, whose
// API differs): what the preview loads its images with. The app's PictureEngine implements it.
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
