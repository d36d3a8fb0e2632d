// Stand-in for the host platform: what a pipelet script sees globally: PIPELET_NEXT, PIPELET_ERROR
// and the dw packages (dw.util.Calendar, importPackage(dw.util)).
package com.dralelor.beehive.core.internal.scripting2;

import com.dralelor.beehive.core.capi.pipeline.Pipelet;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class StandardNamespace
{
    /**
     * Puts the namespace's names into the script's top-level scope.
     */
    public void init(ScriptableObject scope)
    {
        scope.defineProperty("PIPELET_NEXT", Pipelet.PIPELET_NEXT, ScriptableObject.READONLY);
        scope.defineProperty("PIPELET_ERROR", Pipelet.PIPELET_ERROR, ScriptableObject.READONLY);
        Scriptable packages = (Scriptable) ScriptableObject.getProperty(scope, "Packages");
        scope.defineProperty("dw", ScriptableObject.getProperty(packages, "dw"), ScriptableObject.DONTENUM);
    }
}
