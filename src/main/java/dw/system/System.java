package dw.system;

import com.dralelor.beehive.core.capi.domain.DomainProvider;
import com.dralelor.beehive.core.capi.naming.NamingMgr;
import com.dralelor.beehive.core.capi.preference.InstanceType;
import com.dralelor.beehive.core.capi.preference.OrgPreferences;
import com.dralelor.beehive.core.capi.preference.PreferenceMgr;
import com.dralelor.beehive.core.capi.request.SessionMgr;
import com.dralelor.beehive.core.internal.environment.ServerEnvironment;
import com.dralelor.core.script.capi.adapter.API;
import com.dralelor.kernel.spring.BeanRef;
import com.dralelor.kernel.version.VersionProvider;

import dw.util.Calendar;

import java.util.TimeZone;

import javax.inject.Provider;

/**
 * An object containing information about system-configuration.
 */
public class System extends API
{
    private static Provider<OrganizationPreferences.Factory> organizationPreferencesFactory = new BeanRef<OrganizationPreferences.Factory>( OrganizationPreferences.Factory.class );
    private static Provider<VersionProvider> versionProvider = new BeanRef<VersionProvider>(VersionProvider.class);
    
    private System()
    {}

    /**
     * Gets org preferences for the organization.
     * @return The preferences of the current organization.
     */
    public static OrganizationPreferences getPreferences()
    {
    	PreferenceMgr prefMgr = (PreferenceMgr) NamingMgr.getInstance().lookupManager("PreferenceMgr");
    	OrgPreferences prefs = prefMgr.getOrgPreferences( DomainProvider.getInstance().getOrganizationDomain().getOrganization() );
    	
        // The wrapper is built from the organization of the current organization domain on every
        // call.
        return organizationPreferencesFactory.get().wrap(prefs);
    }

    /**
     * Instance type values returned by getInstanceType().
     */
    public static final int DEVELOPMENT_SYSTEM = InstanceType.DEVELOPMENT.ordinal();
    /**
     * The constants are enum ordinals, so reordering InstanceType changes the numbers seen by
     * callers.
     */
    public static final int STAGING_SYSTEM = InstanceType.STAGING.ordinal();
    public static final int PRODUCTION_SYSTEM = InstanceType.PRODUCTION.ordinal();

    /**
     * Returns an integer that identifies the type of the current instance.
     * Sandbox instances are reported as DEVELOPMENT_SYSTEM, unknown types as STAGING_SYSTEM.
     *
     * @return The type of the current instance, DEVELOPMENT_SYSTEM or STAGING_SYSTEM or PRODUCTION_SYSTEM
     * @see #DEVELOPMENT_SYSTEM
     * @see #STAGING_SYSTEM
     * @see #PRODUCTION_SYSTEM
     */
    public static int getInstanceType()
    {
        InstanceType instanceType = ServerEnvironment.getInstance().getInstanceType();
        switch ( instanceType )
        {
            // Sandboxes are reported the same as development systems.
            case SANDBOX:
            case DEVELOPMENT:
            {
                return DEVELOPMENT_SYSTEM;
            }
            case STAGING:
            {
                return STAGING_SYSTEM;
            }
            case PRODUCTION:
            {
                return PRODUCTION_SYSTEM;
            }
            // Any other instance type falls back to STAGING_SYSTEM.
            default: {
                return STAGING_SYSTEM;
            }
        }
    }

    /**
     * Returns the hostname of the instance.
     *
     * @return A string representing the hostname of this instance.
     */
    public static String getInstanceHostname()
    {
    	return ServerEnvironment.getInstance().getInstanceHostName();
    }

    
    /**
     * Returns the time zone of the current instance.
     *
     * @return A string representing the timezone of this instance.
     */
    public static String getInstanceTimeZone()
    {
        SessionMgr smgr = (SessionMgr) NamingMgr.getInstance().lookupManager( "SessionMgr" );
        // Needs a current session; without one this throws NullPointerException.
        return smgr.getCurrentSession().getInstanceTimeZone().getID();
    }

    /**
     * Returns a {@link Calendar} set to the time zone of the current instance.
     *
     * @return A calendar in the timezone of this instance.
     */
    public static Calendar getCalendar()
    {
        SessionMgr smgr = (SessionMgr) NamingMgr.getInstance().lookupManager( "SessionMgr" );
        TimeZone tz = smgr.getCurrentSession().getInstanceTimeZone();
        Calendar calendar = new Calendar();
        // The calendar is created at the current time and only its zone is set to the instance
        // zone.
        calendar.setTimeZone(tz.getID());
        return calendar;
    }
    
    /**
     * Returns the current compatibility mode associated with this system.
     * 
     * @return Returns the code base compatibility mode. 
     */
    public static int getCompatibilityMode(){
    	// The number is computed from the current version of the version provider on each call.
    	return versionProvider.get().getCurrentVersion().toNumber();
    }
}
