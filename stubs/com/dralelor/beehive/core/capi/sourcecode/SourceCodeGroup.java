// Stand-in for the host platform: a group of source codes of a campaign.
package com.dralelor.beehive.core.capi.sourcecode;

public interface SourceCodeGroup
{
}
