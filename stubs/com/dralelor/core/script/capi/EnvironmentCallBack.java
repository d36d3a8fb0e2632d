// Stand-in for the host platform: what the script engine gives a script beyond its namespace.
// The stand-in engine gives every script the same; its callbacks carry the script log.
package com.dralelor.core.script.capi;

public interface EnvironmentCallBack
{
}
