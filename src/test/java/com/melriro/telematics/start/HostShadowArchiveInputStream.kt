/*
 * The device's working folder for Nordic's DFU library (test code, not part of the app): an app's process on a
 * device runs in the root folder "/", and the library takes the name of each entry of a firmware ZIP as a path
 * from there (it keeps the canonical path without its leading "/"). The JVM that hosts the app runs in the
 * project folder, where every name would come back with that folder in front and no entry would be found; the
 * names are given to the library's own check from "/". Needs the package instrumented
 * (instrumentedPackages "no.nordicsemi.android.dfu.internal").
 */
package com.melriro.telematics.start

import no.nordicsemi.android.dfu.internal.ArchiveInputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import java.io.File

@Implements(ArchiveInputStream::class, isInAndroidSdk = false)
class HostShadowArchiveInputStream {
    @RealObject
    private lateinit var realArchive: ArchiveInputStream

    @Implementation
    protected fun validateFilename(filename: String, intendedDir: String): String =
        reflector(ArchiveReflector::class.java, realArchive)
            .validateFilename(File("/", filename).path, File("/", intendedDir).path)

    @ForType(ArchiveInputStream::class)
    interface ArchiveReflector {
        @Direct
        fun validateFilename(filename: String, intendedDir: String): String
    }
}
