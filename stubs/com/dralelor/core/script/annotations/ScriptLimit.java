// Stand-in for the host platform: one limit of a script quota, for one kind of activity.
package com.dralelor.core.script.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import com.dralelor.core.activity.ActivityType;

@Retention(RetentionPolicy.RUNTIME)
public @interface ScriptLimit
{
    ActivityType type();

    int limit();
}
