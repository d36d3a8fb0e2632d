// Stand-in for the host platform: names the quota that the script engine counts a call against.
package com.dralelor.core.script.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ScriptQuotaRef
{
    String name();
}
