// Stand-in for the host platform: the base of the script API classes.
package com.dralelor.core.script.capi.adapter;

public abstract class API
{
}
