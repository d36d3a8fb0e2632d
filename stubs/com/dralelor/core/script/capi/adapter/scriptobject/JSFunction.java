// Stand-in for the host platform: a script function as Java code sees it.
package com.dralelor.core.script.capi.adapter.scriptobject;

public interface JSFunction extends JSObject
{
    /**
     * Calls the function with the given receiver and arguments and gives back its value.
     */
    JSMirror call(Object thisObj, Object... args);
}
