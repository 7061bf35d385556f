/*
 * Stands in for io.realm.annotations.PrimaryKey: the library's native core does not load on this JVM.
 * Kept at run time, where io.realm.Realm reads it: one stored row per key value.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
