// Stand-in for the host platform: names a script by its cartridge and its path in the cartridge's
// scripts folder.
package com.dralelor.core.script.capi;

public class ScriptID
{
    private final String cartridgeName;
    private final String path;

    public ScriptID(String cartridgeName, String path)
    {
        this.cartridgeName = cartridgeName;
        this.path = path;
    }

    public String getCartridgeName()
    {
        return cartridgeName;
    }

    public String getPath()
    {
        return path;
    }
}
