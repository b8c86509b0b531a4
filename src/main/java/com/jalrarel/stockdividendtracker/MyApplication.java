/*
 * Holds process-wide state for the app. Volley's request queue, and an image loader built on it,
 * are created lazily on first use and then reused by every caller. onCreate publishes the instance
 * for static access, initialises Firebase and registers itself with the process lifecycle, so it
 * must run before any screen calls getInstance().
 */
package com.jalrarel.stockdividendtracker;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Configuration;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.firebase.FirebaseApp;

/**
 * The Application: the shared Volley queue and image loader, the default Firebase app,
 * WorkManager's configuration, and the process lifecycle observer that
 * MyApplication_LifecycleAdapter calls.
 */
public class MyApplication extends Application implements LifecycleObserver, Configuration.Provider {
    /**
     * Set in onCreate and null before the Application has been created.
     */
    private static MyApplication mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        FirebaseApp.initializeApp(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    /** The one Volley queue of the process, shared by every screen's requests. */
    public RequestQueue getRequestQueue() {
        // Created on the first call; later calls return the same queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            // sizeOf is not overridden, so LruCache counts entries rather than bytes. At most 20
            // bitmaps stay cached, and the least recently used one is evicted first.
            LruCache<String, Bitmap> cache = new LruCache<>(20);
            // Built on getRequestQueue(), so image and data requests share one queue.
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    /**
     * Runs on the process lifecycle's ON_START, when the first activity starts after all were
     * stopped; it only logs.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        Log.d(Constants.TAG, "App moved to foreground");
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        // Each call builds a fresh default configuration with no custom settings.
        return new Configuration.Builder().build();
    }
}
