/*
 * Tunes Glide when it is first set up. Cache sizes start from Glide's own device-based
 * calculation, and every request gets shared defaults unless it overrides them.
 */
package com.example.totomohiro.qtstudy.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.example.totomohiro.qtstudy.R;
import com.yz.base.ContextHolder;

/**
 * Glide配置类：
 * 将内存缓存、Bitmap池和数组池缩减为默认大小的一半，并设置默认请求选项
 */
@GlideModule
public class MyGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(final Context context, GlideBuilder builder) {
        // Reads the context from ContextHolder rather than the argument, so App.onCreate must have
        // injected it before Glide is first used; for example, a computed 20 MB memory cache
        // becomes 10 MB.
        MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(ContextHolder.applicationContext())
                .build();
        //设置当前应用的LruResourceCache缓存
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize() / 2));
        //设置当前应用的LruBitmapPool缓存
        builder.setBitmapPool(new LruBitmapPool(calculator.getBitmapPoolSize() / 2));
        //设置当前Bitmap的LruArrayPool缓存
        builder.setArrayPool(new LruArrayPool(calculator.getArrayPoolSizeInBytes() / 2));

        // RGB_565 stores 2 bytes per pixel instead of 4, so a 1000x1000 image takes about 2 MB
        // rather than 4 MB but loses transparency; ALL writes both the source data and the
        // transformed result to disk.
        builder.setDefaultRequestOptions(
                new RequestOptions()
                        .format(DecodeFormat.PREFER_RGB_565)
                        .placeholder(R.drawable.ic_default_image)
                        .error(R.drawable.ic_default_image)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
        );
    }
}
