// Replacement for the afinal library (net.tsz.afinal, not served by any registry): marks the id
// field that FinalDb stores in the primary-key column.
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotated field is the table's INTEGER PRIMARY KEY, stored in {@link #column()} (the field
 * name when empty).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
    String column() default "";
}
