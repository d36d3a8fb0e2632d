// Stand-in for the host platform: a required argument is null.
package com.dralelor.beehive.core.capi.common;

public class NullArgumentException extends IllegalArgumentException
{
    public NullArgumentException(String message)
    {
        super(message);
    }

    /**
     * Throws when any of the arguments is null, naming the method and the argument's position.
     */
    public static void assertArgs(String method, Object... args)
    {
        for (int i = 0; args != null && i < args.length; i++)
        {
            if (args[i] == null)
            {
                throw new NullArgumentException(method + ": argument " + (i + 1) + " is null.");
            }
        }
    }
}
