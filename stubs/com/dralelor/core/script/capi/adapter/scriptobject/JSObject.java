// Stand-in for the host platform: a script object as Java code sees it.
package com.dralelor.core.script.capi.adapter.scriptobject;

import java.util.Map;

public interface JSObject extends JSMirror
{
    /**
     * The object's own properties by name.
     */
    Map<String, Object> getStringMap();
}
