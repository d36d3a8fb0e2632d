package dw.system;

import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.NamedPropertySupport;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * The preferences of a site, with its custom preferences.
 */
public class SitePreferences extends Adapter<com.dralelor.beehive.core.capi.preference.SitePreferences>
{
    /**
     * Used for internal instantiation and wrapping of the host preferences.
     */
    public static class Factory extends SimpleAdapterFactory<SitePreferences, com.dralelor.beehive.core.capi.preference.SitePreferences>
    {
        @Override
        public SitePreferences ctor(com.dralelor.beehive.core.capi.preference.SitePreferences iobj)
        {
            return new SitePreferences(iobj);
        }
    }

    private SitePreferences(com.dralelor.beehive.core.capi.preference.SitePreferences iobj)
    {
        super(iobj);
    }

    /**
     * Returns the custom preferences of the site, read and written by name.
     * @return the custom preferences
     */
    public CustomPreferences getCustom()
    {
        // A new view on each call; it reads and writes the host preferences and keeps no values of
        // its own.
        return new CustomPreferences(impl);
    }

    /**
     * The custom preferences of a site or of the organization. An undeclared one reads as
     * PROPERTY_NOT_DECLARED; a write updates the value of a preference or creates it.
     */
    public static class CustomPreferences implements NamedPropertySupport
    {
        /**
         * Reads and writes go to the host at call time; nothing is cached here.
         */
        private final com.dralelor.beehive.core.capi.preference.SitePreferences prefs;

        CustomPreferences(com.dralelor.beehive.core.capi.preference.SitePreferences prefs)
        {
            this.prefs = prefs;
        }

        @Override
        public Object __get(String name)
        {
            // Checks isDeclared first, so an undeclared name gives the PROPERTY_NOT_DECLARED
            // marker and scripts can tell it apart from a declared preference.
            return prefs.isDeclared(name) ? prefs.getCustomValue(name) : PROPERTY_NOT_DECLARED;
        }

        @Override
        public void __put(String name, Object value)
        {
            // No isDeclared check, unlike __get: any name is passed to the host.
            prefs.setCustomValue(name, value);
        }
    }
}
