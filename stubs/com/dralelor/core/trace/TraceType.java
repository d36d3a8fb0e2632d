// Stand-in for the host platform: the kinds of traced work.
package com.dralelor.core.trace;

public enum TraceType
{
    SCRIPT_PIPELET
}
