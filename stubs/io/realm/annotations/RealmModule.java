/*
 * Stands in for io.realm.annotations.RealmModule: the library's native core does not load on this JVM.
 * The in-memory io.realm.Realm stores any class, so modules only name what belongs together.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
    /**
     * Has no classes element, unlike Realm's, which lists a module's classes.
     */
    boolean library() default false;

    boolean allClasses() default false;
}
