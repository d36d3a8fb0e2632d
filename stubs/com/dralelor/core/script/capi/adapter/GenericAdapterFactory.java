// Stand-in for the host platform: the generic adapter factory is the generic object wrapper
// under another name; one bean serves both.
package com.dralelor.core.script.capi.adapter;

public class GenericAdapterFactory extends GenericObjectWrapper
{
}
