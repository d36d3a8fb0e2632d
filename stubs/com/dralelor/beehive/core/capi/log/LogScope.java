// Stand-in for the host platform: the scope (level) of a log entry.
package com.dralelor.beehive.core.capi.log;

public enum LogScope
{
    ERROR
}
