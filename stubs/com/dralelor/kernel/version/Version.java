// Stand-in for the host platform: a code base version "major.minor", such as "21.7".
package com.dralelor.kernel.version;

public class Version
{
    private final int major;
    private final int minor;

    public Version(String version)
    {
        String[] parts = version.split("\\.");
        this.major = Integer.parseInt(parts[0]);
        this.minor = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
    }

    /**
     * The version as one number: major * 100 + minor, so "21.7" is 2107.
     */
    public int toNumber()
    {
        return major * 100 + minor;
    }
}
