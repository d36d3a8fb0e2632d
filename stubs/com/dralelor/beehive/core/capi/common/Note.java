// Stand-in for the host platform: a note on a persistent object.
package com.dralelor.beehive.core.capi.common;

public record Note(String subject, String text)
{
}
