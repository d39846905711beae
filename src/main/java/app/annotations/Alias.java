/*
 * Annotation kept at runtime that carries one required name and optional alternate names.
 */
package app.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Alias {

    String value();

    String[] alternate() default {};

}
