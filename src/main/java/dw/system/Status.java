package dw.system;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * The outcome of an operation: OK or ERROR, with a code and a message.
 */
public class Status extends Adapter<com.dralelor.beehive.core.capi.common.Status>
{
    public static final int OK = com.dralelor.beehive.core.capi.common.Status.OK;
    public static final int ERROR = com.dralelor.beehive.core.capi.common.Status.ERROR;

    /**
     * Used for internal instantiation and wrapping of the host status.
     */
    public static class Factory extends SimpleAdapterFactory<Status, com.dralelor.beehive.core.capi.common.Status>
    {
        @Override
        public Status ctor(com.dralelor.beehive.core.capi.common.Status iobj)
        {
            return new Status(iobj);
        }

        /**
         * An OK status carrying the given message.
         */
        public Status createOKStatus(String message)
        {
            // The code is always "OK". A message "done" gives toString "OK OK done".
            return ctor(new com.dralelor.beehive.core.capi.common.Status(OK, "OK", message));
        }

        /**
         * An ERROR status with the given code.
         */
        public Status createERRORStatus(String code)
        {
            // The message is always null, so toString gives only the code, for example "ERROR E1"
            // for code "E1".
            return ctor(new com.dralelor.beehive.core.capi.common.Status(ERROR, code, null));
        }
    }

    private Status(com.dralelor.beehive.core.capi.common.Status iobj)
    {
        super(iobj);
    }

    public boolean isError()
    {
        return impl.isError();
    }

    public String getCode()
    {
        return impl.getCode();
    }

    public String getMessage()
    {
        return impl.getMessage();
    }

    @Override
    public String toString()
    {
        // The message is appended only when it is not null. For example, an error with code "E1"
        // and message "failed" gives "ERROR E1 failed".
        return (isError() ? "ERROR " : "OK ") + getCode() + (getMessage() != null ? " " + getMessage() : "");
    }
}
