// Stand-in for the host platform: a script value as Java code sees it.
package com.dralelor.core.script.capi.adapter.scriptobject;

public interface JSMirror
{
}
