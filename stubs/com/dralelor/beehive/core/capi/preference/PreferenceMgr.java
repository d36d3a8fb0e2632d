// Stand-in for the host platform: the preference manager (placeholder; another part writes it).
package com.dralelor.beehive.core.capi.preference;

public class PreferenceMgr
{
}
