/*
 * Field annotation kept at runtime, so reflection can find fields marked as required.
 */
package valdemex.tamos.protocol;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface JsonRequired {
}
