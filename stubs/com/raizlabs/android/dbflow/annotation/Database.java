/* Stand-in for DBFlow's @Database (com.raizlabs.android.dbflow.annotation); no processor reads it here, the generated code is in the tree. */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
public @interface Database {
    String name();
    int version();
}
