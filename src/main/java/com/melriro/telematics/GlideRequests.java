/*
 * Glide request manager whose builder methods return `GlideRequest` and `GlideRequests` instead of
 * the plain Glide types, so calls can be chained without casts. Each override delegates to
 * `RequestManager` and casts the result. `as` is the only method that builds a `GlideRequest`
 * directly. The other builders are created by the superclass through `as`, which is why their
 * casts hold. `setRequestOptions` wraps any plain `RequestOptions` in a `GlideOptions`, so options
 * stored through it are of that type.
 */
package com.melriro.telematics;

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

/**
 * Built with the same Glide instance, lifecycle, request tree node and context as a plain
 * `RequestManager`. Typed builders come from `as`, `asX`, `load` and `download`. Default options
 * and listeners set here apply to requests this manager creates.
 */
public class GlideRequests extends RequestManager {
    @Override
    @NonNull
    public GlideRequests addDefaultRequestListener(RequestListener<Object> requestListener) {
        // The superclass returns `this`, so the cast only narrows the static type for chaining.
        return (GlideRequests)super.addDefaultRequestListener(requestListener);
    }

    @Override
    @NonNull
    public synchronized GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Kept `synchronized` like the overridden method, so default-option updates stay
        // serialized on this manager.
        return (GlideRequests)super.applyDefaultRequestOptions(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // `RequestManager` builds its typed builders through `as`, so this override makes
        // `asBitmap`, `asDrawable`, `load` and the rest produce `GlideRequest` instances.
        return new GlideRequest<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Bitmap> asBitmap() {
        // The cast is valid because `super.asBitmap()` obtains its builder from the overridden
        // `as` above. The same holds for every `GlideRequest` cast in this class.
        return (GlideRequest)super.asBitmap();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest)super.asDrawable();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<File> asFile() {
        return (GlideRequest)super.asFile();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest)super.asGif();
    }

    @Override
    @NonNull
    public synchronized GlideRequests clearOnStop() {
        // Returns `this`, narrowed for chaining.
        return (GlideRequests)super.clearOnStop();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<File> download(@Nullable Object object) {
        // Builds a `File` request for the given model. Loading and caching follow the superclass.
        return (GlideRequest)super.download(object);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest)super.downloadOnly();
    }

    @Override
    @NonNull
    public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // Unlike `applyDefaultRequestOptions`, this replaces the default options instead of
        // merging into them. Either way the options pass through `setRequestOptions` below.
        return (GlideRequests)super.setDefaultRequestOptions(requestOptions);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest)super.load(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest)super.load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest)super.load(string);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest)super.load(uri);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest)super.load(file);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@DrawableRes @RawRes @Nullable Integer integer) {
        // The `Integer` is read as a drawable or raw resource id, as the annotations state.
        return (GlideRequest)super.load(integer);
    }

    @Override
    @Deprecated
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable URL uRL) {
        return (GlideRequest)super.load(uRL);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable byte[] arrby) {
        return (GlideRequest)super.load(arrby);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Object object) {
        // Catch-all overload for models none of the typed overloads match.
        return (GlideRequest)super.load(object);
    }

    /**
     * All arguments go unchanged to `RequestManager`. The lifecycle ties this manager's requests
     * to the owning component.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Options already of type `GlideOptions` are stored as they are.
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            // A plain `RequestOptions` is copied into a fresh `GlideOptions` through `apply`, so
            // later `GlideRequest` calls can rely on that type.
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }
}
