// Stand-in for the host platform: declares a script API class as a system object type.
package com.dralelor.core.script.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SystemObject
{
    Class<?> ormClass();

    boolean queryable() default false;

    String searchDef() default "";

    Localized description() default @Localized(text = "");

    Localized displayName();
}
