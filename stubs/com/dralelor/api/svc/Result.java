// Stand-in for the host platform: the outcome of a service call as the host records it.
package com.dralelor.api.svc;

public class Result
{
    private final String status;
    private final int error;
    private final String errorMessage;
    private final String msg;
    private final Object object;
    private final boolean mockResult;

    public Result(String status, int error, String errorMessage, String msg, Object object, boolean mockResult)
    {
        this.status = status;
        this.error = error;
        this.errorMessage = errorMessage;
        this.msg = msg;
        this.object = object;
        this.mockResult = mockResult;
    }

    public boolean isOk()
    {
        return "OK".equals(status);
    }

    public String getStatus()
    {
        return status;
    }

    public int getError()
    {
        return error;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public String getMsg()
    {
        return msg;
    }

    public Object getObject()
    {
        return object;
    }

    public boolean isMockResult()
    {
        return mockResult;
    }

    @Override
    public String toString()
    {
        return "Result[status=" + status + ", error=" + error + ", errorMessage=" + errorMessage + ", msg=" + msg
            + ", mockResult=" + mockResult + ", object=" + object + "]";
    }
}
