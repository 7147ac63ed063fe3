package com.example.totomohiro.qtstudy.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

/**
 * Entry point for {@link GlideRequests}: Glide builds its request managers through
 * GeneratedRequestManagerFactory, so the managers it hands out are GlideRequests.
 * Written by hand in place of Glide's annotation-processor output (javac runs with proc none).
 */
public final class GlideApp {

    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }
}
