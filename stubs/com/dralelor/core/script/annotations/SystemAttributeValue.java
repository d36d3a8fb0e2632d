// Stand-in for the host platform: one value of an enumerated system attribute and its label.
package com.dralelor.core.script.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface SystemAttributeValue
{
    String value();

    Localized displayName();

    boolean defaultValue() default false;
}
