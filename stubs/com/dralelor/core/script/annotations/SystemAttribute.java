// Stand-in for the host platform: declares a getter of a system object type as one of its
// attributes; the attribute is named by capiName, else after the getter.
package com.dralelor.core.script.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SystemAttribute
{
    Localized displayName();

    int position() default 0;

    boolean mandatory() default false;

    boolean queryable() default false;

    boolean readOnly() default false;

    String type() default "string";

    boolean immutableValueList() default false;

    SystemAttributeValue[] values() default {};

    String capiName() default "";
}
