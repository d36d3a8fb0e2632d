// Stand-in for the host platform: a text of the meta data in the default language.
package com.dralelor.core.script.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface Localized
{
    String text();
}
