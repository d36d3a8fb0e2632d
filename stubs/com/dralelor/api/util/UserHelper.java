// Stand-in for the host platform: the names of users as the script API shows them.
package com.dralelor.api.util;

public class UserHelper
{
    /**
     * The stand-in has no user records, so a user is shown by the internal name; none stays null.
     */
    public static String getDisplayUserName(String internalName)
    {
        return internalName;
    }
}
