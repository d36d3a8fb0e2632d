// Stand-in for the host platform: declares a quota that the script engine counts a call against.
// Nothing here enforces it; the host's script engine would.
package com.dralelor.core.script.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.dralelor.core.quota.config.QuotaExceedAction;

@Retention(RetentionPolicy.RUNTIME)
public @interface ScriptQuota
{
    String category();

    ScriptLimit[] limits();

    QuotaExceedAction action();
}
