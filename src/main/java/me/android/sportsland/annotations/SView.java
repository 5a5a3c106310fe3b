/*
 * Declares a field annotation carrying an int id that defaults to 0. It is kept at runtime, so
 * reflection can read it.
 */
package me.android.sportsland.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SView {
    int id() default 0;
}
