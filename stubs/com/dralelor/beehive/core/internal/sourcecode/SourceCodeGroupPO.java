// Stand-in for the host platform: the persistent source code group.
package com.dralelor.beehive.core.internal.sourcecode;

import com.dralelor.beehive.core.capi.sourcecode.SourceCodeGroup;
import com.dralelor.beehive.orm.capi.common.ORMObject;

public class SourceCodeGroupPO extends ORMObject implements SourceCodeGroup
{
}
