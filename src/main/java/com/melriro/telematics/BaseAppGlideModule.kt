/*
 * Registers an application-level Glide module for Glide's annotation processor to pick up.
 */
package com.melriro.telematics

import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class BaseAppGlideModule : AppGlideModule()
