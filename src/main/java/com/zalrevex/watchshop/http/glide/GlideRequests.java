/*
 * Narrows Glide's RequestManager so that every request builder it returns is the app's
 * GlideRequest type and every default options object is a GlideOptions. The as override is the one
 * place a request object is created. asBitmap, asDrawable, asGif, asFile, the load overloads and
 * the download methods reach it through the base class and cast the result back, so callers keep
 * the subtype's chained methods without casting. Default options pass through setRequestOptions,
 * which converts plain RequestOptions before they are stored.
 */
package com.zalrevex.watchshop.http.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {

    /**
     * Takes the Glide instance, the lifecycle that starts and stops this manager's requests, the
     * tree node and a context, and passes them straight to the base class.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> com.zalrevex.watchshop.http.glide.GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Each call builds a fresh GlideRequest bound to this manager, so the casts in the methods
        // below hold for as long as this stays the only factory.
        return new com.zalrevex.watchshop.http.glide.GlideRequest<>(glide, this, resourceClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public synchronized com.zalrevex.watchshop.http.glide.GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Merges the given options into the current defaults under the base class's lock. The cast
        // holds because the base class returns this same manager.
        return (com.zalrevex.watchshop.http.glide.GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    @Override
    public synchronized com.zalrevex.watchshop.http.glide.GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Unlike applyDefaultRequestOptions, this replaces the defaults outright, and the
        // replacement passes through setRequestOptions below.
        return (com.zalrevex.watchshop.http.glide.GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @Override
    public com.zalrevex.watchshop.http.glide.GlideRequests addDefaultRequestListener(RequestListener<Object> listener) {
        // The listener is typed on Object so that one listener can observe requests for any
        // resource type.
        return (com.zalrevex.watchshop.http.glide.GlideRequests) super.addDefaultRequestListener(listener);
    }

    @NonNull
    @CheckResult
    @Override
    public com.zalrevex.watchshop.http.glide.GlideRequest<Bitmap> asBitmap() {
        return (com.zalrevex.watchshop.http.glide.GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public com.zalrevex.watchshop.http.glide.GlideRequest<GifDrawable> asGif() {
        return (com.zalrevex.watchshop.http.glide.GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    @Override
    public com.zalrevex.watchshop.http.glide.GlideRequest<Drawable> asDrawable() {
        return (com.zalrevex.watchshop.http.glide.GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public com.zalrevex.watchshop.http.glide.GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        // Every load overload starts from asDrawable, so each returns a Drawable request whatever
        // the model's type. Call asBitmap, asGif or asFile first to get another target.
        return (com.zalrevex.watchshop.http.glide.GlideRequest<Drawable>) super.load(bitmap);
    }

    @NonNull
    @CheckResult
    @Override
    public com.zalrevex.watchshop.http.glide.GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (com.zalrevex.watchshop.http.glide.GlideRequest<Drawable>) super.load(drawable);
    }

    @NonNull
    @CheckResult
    @Override
    public com.zalrevex.watchshop.http.glide.GlideRequest<Drawable> load(@Nullable String s) {
        return (com.zalrevex.watchshop.http.glide.GlideRequest<Drawable>) super.load(s);
    }

    @NonNull
    @CheckResult
    @Override
    public com.zalrevex.watchshop.http.glide.GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (com.zalrevex.watchshop.http.glide.GlideRequest<Drawable>) super.load(uri);
    }

    @NonNull
    @CheckResult
    @Override
    public com.zalrevex.watchshop.http.glide.GlideRequest<Drawable> load(@Nullable File file) {
        return (com.zalrevex.watchshop.http.glide.GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public com.zalrevex.watchshop.http.glide.GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (com.zalrevex.watchshop.http.glide.GlideRequest<Drawable>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    @Deprecated
    public com.zalrevex.watchshop.http.glide.GlideRequest<Drawable> load(@Nullable URL url) {
        return (com.zalrevex.watchshop.http.glide.GlideRequest<Drawable>) super.load(url);
    }

    @NonNull
    @CheckResult
    @Override
    public com.zalrevex.watchshop.http.glide.GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (com.zalrevex.watchshop.http.glide.GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public com.zalrevex.watchshop.http.glide.GlideRequest<Drawable> load(@Nullable Object model) {
        // Catches model types that the overloads above do not match. Which loader handles the
        // model depends on what is registered with Glide.
        return (com.zalrevex.watchshop.http.glide.GlideRequest<Drawable>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public com.zalrevex.watchshop.http.glide.GlideRequest<File> downloadOnly() {
        // downloadOnly and download fetch the source into a File instead of decoding it. download
        // also sets the model in the same step.
        return (com.zalrevex.watchshop.http.glide.GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @CheckResult
    @Override
    public com.zalrevex.watchshop.http.glide.GlideRequest<File> download(@Nullable Object model) {
        return (com.zalrevex.watchshop.http.glide.GlideRequest<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    public com.zalrevex.watchshop.http.glide.GlideRequest<File> asFile() {
        return (com.zalrevex.watchshop.http.glide.GlideRequest<File>) super.asFile();
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions toSet) {
        if (toSet instanceof com.zalrevex.watchshop.http.glide.GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            // Options that are not already GlideOptions are copied into a new GlideOptions through
            // apply. The stored defaults therefore always have the generated type that
            // GlideRequest expects.
            super.setRequestOptions(new com.zalrevex.watchshop.http.glide.GlideOptions().apply(toSet));
        }
    }
}
