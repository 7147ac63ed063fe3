package com.example.totomohiro.qtstudy.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options type GlideRequests keeps.
 * Written by hand in place of Glide's annotation-processor output (javac runs with proc none).
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
