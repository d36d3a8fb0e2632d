package dw.svc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.dralelor.kernel.spring.Beans;

public class ResultTest
{
    private static Result wrap(com.dralelor.api.svc.Result hostResult)
    {
        return Beans.getBean(Result.Factory.class).wrap(hostResult);
    }

    @Test
    public void okResultReadsBack()
    {
        Object body = new Object();
        com.dralelor.api.svc.Result hostResult = new com.dralelor.api.svc.Result(Result.OK, 0, null, "done", body, true);
        Result result = wrap(hostResult);

        assertTrue(result.isOk());
        assertEquals(Result.OK, result.getStatus());
        assertEquals(0, result.getError());
        assertNull(result.getErrorMessage());
        assertEquals("done", result.getMsg());
        assertSame(body, result.getObject());
        assertTrue(result.isMockResult());
        assertEquals(hostResult.toString(), result.toString());
    }

    @Test
    public void errorResultReadsBack()
    {
        com.dralelor.api.svc.Result hostResult = new com.dralelor.api.svc.Result(Result.ERROR, 503, "unavailable", "retry later", null, false);
        Result result = wrap(hostResult);

        assertFalse(result.isOk());
        assertEquals(Result.ERROR, result.getStatus());
        assertEquals(503, result.getError());
        assertEquals("unavailable", result.getErrorMessage());
        assertEquals("retry later", result.getMsg());
        assertNull(result.getObject());
        assertFalse(result.isMockResult());
        assertEquals(hostResult.toString(), result.toString());
    }
}
