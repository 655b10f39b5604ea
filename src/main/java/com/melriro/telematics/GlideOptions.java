package com.melriro.telematics;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type, which Glide's annotation processor would generate next to
 * {@link GlideRequests}; the app adds no option extensions, so it is RequestOptions itself.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
