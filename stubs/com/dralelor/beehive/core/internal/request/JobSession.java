// Stand-in for the host platform: the session of a job run.
package com.dralelor.beehive.core.internal.request;

import com.dralelor.beehive.core.capi.request.Session;

public class JobSession extends Session
{
}
