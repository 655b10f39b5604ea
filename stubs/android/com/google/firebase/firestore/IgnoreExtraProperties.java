// Stand-in for Firebase Firestore's @IgnoreExtraProperties (library not served here): document
// fields without a model field are skipped when mapping (the stand-in's mapping skips them for
// every class).
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreExtraProperties {
}
