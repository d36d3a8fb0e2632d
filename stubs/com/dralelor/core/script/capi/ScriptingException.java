// Stand-in for the host platform: a script threw or does not parse.
package com.dralelor.core.script.capi;

public class ScriptingException extends Exception
{
    private final int lineNumber;

    public ScriptingException(String message, int lineNumber, Throwable cause)
    {
        super(message, cause);
        this.lineNumber = lineNumber;
    }

    /**
     * The line of the script where it failed.
     */
    public int getLineNumber()
    {
        return lineNumber;
    }
}
