// Stand-in for the host platform: what the script engine gives a script beyond its namespace.
// The stand-in's callbacks carry the script log and put their globals into the script's scope.
package com.dralelor.core.script.capi;

import org.mozilla.javascript.ScriptableObject;

public interface EnvironmentCallBack
{
    /**
     * Puts the environment's globals into the script's top-level scope.
     */
    void init(ScriptableObject scope);
}
