// Stand-in for the host platform: prepares the top-level scope that a script runs in (Rhino's
// standard objects, Packages, importPackage and importClass).
package com.dralelor.core.script.internal.module;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.ScriptableObject;

public class ModuleInitializer
{
    public ScriptableObject initTopLevelScope(Context cx)
    {
        return new ImporterTopLevel(cx);
    }
}
