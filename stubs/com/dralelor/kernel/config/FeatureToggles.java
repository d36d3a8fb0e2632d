// Stand-in for the host platform: the server's feature switches (a bean of the host's context).
package com.dralelor.kernel.config;

public class FeatureToggles
{
}
