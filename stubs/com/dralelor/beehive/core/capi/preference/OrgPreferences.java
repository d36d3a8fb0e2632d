// Stand-in for the host platform: the preferences of the organization.
package com.dralelor.beehive.core.capi.preference;

public class OrgPreferences
{
}
