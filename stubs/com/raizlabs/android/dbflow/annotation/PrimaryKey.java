/* Stand-in for DBFlow's @PrimaryKey (com.raizlabs.android.dbflow.annotation); no processor reads it here, the generated code is in the tree. */
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
