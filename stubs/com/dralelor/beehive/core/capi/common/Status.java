// Stand-in for the host platform: the outcome of a host operation, OK or ERROR, with a code, a
// message and parameters.
package com.dralelor.beehive.core.capi.common;

public class Status
{
    public static final int OK = 0;
    public static final int ERROR = 1;

    private final int status;
    private final String code;
    private final String message;
    private final Object[] parameters;

    public Status(int status, String code, String message, Object... parameters)
    {
        this.status = status;
        this.code = code;
        this.message = message;
        this.parameters = parameters;
    }

    public int getStatus()
    {
        return status;
    }

    public boolean isError()
    {
        return status == ERROR;
    }

    public String getCode()
    {
        return code;
    }

    public String getMessage()
    {
        return message;
    }

    public Object[] getParameters()
    {
        return parameters;
    }
}
