package dw.system;

import com.dralelor.beehive.core.capi.preference.OrgPreferences;
import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * The preferences of the organization, with its custom preferences.
 */
public class OrganizationPreferences extends Adapter<OrgPreferences>
{
    /**
     * Used for internal instantiation and wrapping of the host preferences.
     */
    public static class Factory extends SimpleAdapterFactory<OrganizationPreferences, OrgPreferences>
    {
        @Override
        public OrganizationPreferences ctor(OrgPreferences iobj)
        {
            return new OrganizationPreferences(iobj);
        }
    }

    private OrganizationPreferences(OrgPreferences iobj)
    {
        super(iobj);
    }

    /**
     * Returns the custom preferences of the organization, read and written by name.
     * @return the custom preferences
     */
    public SitePreferences.CustomPreferences getCustom()
    {
        // The host org preferences are passed where CustomPreferences takes host site preferences.
        // Each call returns a new view over the same host object.
        return new SitePreferences.CustomPreferences(impl);
    }
}
