/*
 * Stand-in for the ImageSelector library (com.yuyh.library.imgsel), which no registry here serves:
 * how the app loads a picture file into a thumbnail.
 */
package com.yuyh.library.imgsel.common;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
