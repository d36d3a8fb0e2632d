package dw.system;

import com.dralelor.beehive.core.capi.currency.CurrencyMgr;
import com.dralelor.beehive.core.capi.domain.Domain;
import com.dralelor.beehive.core.capi.domain.DomainMgr;
import com.dralelor.beehive.core.capi.domain.DomainProvider;
import com.dralelor.beehive.core.capi.domain.LegacyUtils;
import com.dralelor.beehive.core.capi.naming.NamingMgr;
import com.dralelor.beehive.core.capi.preference.PreferenceMgr;
import com.dralelor.beehive.core.capi.preference.PreferenceNotFoundException;
import com.dralelor.beehive.core.capi.request.EffectiveContext;
import com.dralelor.beehive.core.capi.request.SessionMgr;
import com.dralelor.beehive.core.capi.timezone.TimeZoneHelper;
import com.dralelor.beehive.orm.capi.common.ORMObjectReference;
import com.dralelor.component.mvc.capi.catalog.MVCatalogMgr;
import com.dralelor.component.mvc.capi.catalog.Repository;
import com.dralelor.core.script.capi.adapter.API;
import com.dralelor.core.script.capi.adapter.APIFactory;
import com.dralelor.core.script.capi.adapter.FactoryAwareAPI;
import com.dralelor.core.script.capi.adapter.NamedPropertySupport;
import com.dralelor.kernel.spring.BeanRef;

import dw.util.Calendar;
import dw.util.List;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.TimeZone;

import javax.inject.Provider;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * The Site class offers information about the current site. You can also use this 
 * class to query information about configured preferences, the default locale, allowed locales. 
 *
 */
public class Site extends API implements FactoryAwareAPI<Site.Factory> {

	/**
	 * Used for internal instantiation 
	 */
	public static class Factory implements APIFactory<Site> {
		@Autowired
		private List.Factory listFactory;
		@Autowired 
		private SitePreferences.Factory sitePreferencesFactory;
		
		public List.Factory getListFactory() {
			return listFactory;
		}
		
		public SitePreferences.Factory getSitePreferencesFactory() {
			return sitePreferencesFactory;
		}
	}

	/**
	 * Static provider used by the static getAllSites, which has no instance factory to use.
	 */
	private static Provider<List.Factory> listFactory = new BeanRef<List.Factory>(List.Factory.class);
	
	private Factory factory;
	private final Domain siteDomain;
	private final Domain prefDomain;
    private final String siteId;
    private final String siteName;

    private static final String DEFAULT_LOCALE_PREF = "DefaultSiteLocale";
    private static final String ALLOWED_LOCALES_PREF = "AllowedSiteLocales";
    private static final String ALLOWED_CURRENCIES_PREF = "AllowedSiteCurrencies";

    /**
     * This status value signifies that the site state is ONLINE.
     */
    public static final int SITE_STATUS_ONLINE = 1;

    /**
     * This status value signifies that the site state is MAINTENANCE.
     */
    public static final int SITE_STATUS_MAINTENANCE = 3;

    /**
     * This status value signifies that the site state is PROTECTED.
     */
    public static final int SITE_STATUS_PROTECTED = 5;

	/**
	 * Returns the current site instance.
	 * @return The current site.
	 */
	public static Site getCurrent() {
		// A null site domain selects the organization-based branch of the constructor.
		return new Site( DomainProvider.getInstance().getSiteDomain() );
	}

	/**
	 * Returns list of all existing custom sites.
	 * @return List of site objects.
	 */
	public static List getAllSites()
	{
	    java.util.List<Site> list = new ArrayList<Site>();
        // Only custom sites are listed; other domains returned by the domain manager are skipped.
        for (Domain domain : getDomainMgr().getSites()) {
            if (domain.isCustomSite()) {
                list.add(new Site(domain));
            }
        }
        return listFactory.get().wrap(list);
	}

	private Site( Domain domain )
	{
	    if (domain != null)
	    {
	        // Site and preference domains differ: preferences come from the site's data domain.
	        this.prefDomain = DomainProvider.getSiteDataDomain(domain);
	        this.siteDomain = domain;
	        Repository repository = getRepositoryFromSite(domain);
	        // getRepositoryFromSite returns null for a domain not ending in "-Site" or with no
	        // matching repository domain, and this line then throws NullPointerException.
	        this.siteId = LegacyUtils.safeGet(repository.getId());
	        this.siteName = repository.getDisplayName();
	
	    }
	    else
	    {
	        DomainProvider domainProvider = DomainProvider.getInstance();
	
	        this.prefDomain = domainProvider.getSitePreferenceDomain();
            // In this branch ID and name come from the domain itself rather than from a catalog
            // repository.
            this.siteDomain = domainProvider.getOrganizationDomain().getSite();

	        this.siteId = siteDomain.getDomainName();
	        this.siteName = siteDomain.getDisplayName();
	    }
	}

    /**
     * Gets the site preferences for this site.
     * @return site the preferences
     */
    public SitePreferences getPreferences()
    {
    	// The stored domain is reattached on each call, so a Site held across requests still reads
    	// current preferences.
    	return __factory().getSitePreferencesFactory().wrap( getPreferenceMgr().getSitePreferences( (Domain) ORMObjectReference.attach( this.prefDomain ) ) ); 
    }

	/**
	 * Returns the ID of this Site as specified by the business manager. 
	 * @return The ID of this site.
	 */
	public String getID()
	{
		return this.siteId;
	}

	/**
	 * Returns the name of this Site as specified by the business manager.
	 * @return The name of this site.
	 */
	public String getName()
	{
		return this.siteName;
	}
	
	/**
	 * Returns the non SSL host name for this site.
	 * Falls back to the instance host name if none is configured.
	 * @return The non SSL host name
	 */
	public String getHttpHostName()
	{
		String httpHostName = ((Domain) ORMObjectReference.attach( this.siteDomain )).getHttpHost();
		// Empty or null host falls back to the instance host name.
		if ( StringUtils.isEmpty( httpHostName ))  {
			return System.getInstanceHostname();
		}
		return httpHostName;
	}

	/**
	 * Returns the SSL host name for this site.
	 * @return The SSL host name
	 */
	public String getHttpsHostName()
	{
		String httpsHost = ((Domain) ORMObjectReference.attach( this.siteDomain )).getHttpsHost();
		if ( StringUtils.isEmpty( httpsHost ))
		{
			// The HTTPS host falls back to the HTTP host, which may itself fall back to the
			// instance host name.
			httpsHost = getHttpHostName();
		}
		return httpsHost;
	}
	
	/**
	 * The method returns object is associated with specified site preference. If the
	 * preference does not exist then NULL is returned.
	 * @param prefName The name of preference to get.
	 * @return A value of current applicable site preference or NULL if the preference
	 * 		doesn't exist.
	 */
	public Object getCustomPreferenceValue(String prefName)
	{
		Object result = null;
		Object prefVal = this.getPreferences().getCustom().__get( prefName );
		
		// An undeclared preference is mapped to null; a declared preference whose value is null
		// also yields null, so callers cannot tell the two apart.
		if ( prefVal != NamedPropertySupport.PROPERTY_NOT_DECLARED )
			result = prefVal;
			
		return result;
	}

	/**
	 * This method updates existing preference value or creates a new one if there is no such preference
	 * defined for the site.
	 * @param prefName a name of preference to update.
	 * @param value a new value of the specified preference.
	 */	
	public void setCustomPreferenceValue(String prefName, Object value)
	{
		// Failures are logged and swallowed, so callers get no signal that the update did not
		// happen.
		try {
			this.getPreferences().getCustom().__put( prefName, value );
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}
	
	/**
	 * Returns the default locale for this Site.
     * @return default locale
	 */	
	public String getDefaultLocale()
	{
		String locale = null;
		
		try {
			// A missing preference yields null silently; any other failure is logged and also
			// yields null.
			locale = this.getPreferenceMgr().getStringPreference( DEFAULT_LOCALE_PREF, (Domain) ORMObjectReference.attach( this.siteDomain ) );
		} catch (PreferenceNotFoundException e) {
			//if there is no default site locale preference set, a null is returned
		} 
		catch(Exception e) {
			Logger.error(e.getMessage());
		}
		
		return locale;
	}	
	
	/**
	 * Returns list of all allowed locales for this Site. 
     * @return list of allowed locales.
	 */	
	public List getAllowedLocales()
	{
		String allowedLocales = "";
		LinkedList allowedLocalesList = new LinkedList();
				
		try {
			// On failure the empty default stays, giving an empty list rather than an exception.
			allowedLocales = this.getPreferenceMgr().getStringPreference( ALLOWED_LOCALES_PREF, (Domain) ORMObjectReference.attach( this.siteDomain ) );
		} 
		catch (Exception e) {
			Logger.error(e.getMessage());
		}
		
		// Entries are separated by semicolons; empty segments are dropped, so "en_US;;de_DE" gives
		// two entries.
		StringTokenizer tokenizer = new StringTokenizer( allowedLocales, ";" );
		while (tokenizer.hasMoreElements()) {
			allowedLocalesList.add( tokenizer.nextElement() );
		}
		
		return __factory().getListFactory().wrap( allowedLocalesList );
	}	
	
	/**
	 * Returns list of all allowed currencies for this Site. 
     * @return list of allowed currencies.
	 */	
	public List getAllowedCurrencies()
	{
		String allowedCurrencies = "";
		LinkedList allowedCurrenciesList = new LinkedList();

		try {
			allowedCurrencies = this.getPreferenceMgr().getStringPreference( ALLOWED_CURRENCIES_PREF, (Domain) ORMObjectReference.attach( this.siteDomain ) );
		} 
		catch (Exception e) {
			Logger.error(e.getMessage());
		}

		// Same semicolon parsing and empty-list fallback as for locales.
		StringTokenizer tokenizer = new StringTokenizer( allowedCurrencies, ";" );
		while (tokenizer.hasMoreElements()) {
			allowedCurrenciesList.add( tokenizer.nextElement() );
		}

		return __factory().getListFactory().wrap( allowedCurrenciesList );
	}	
	
    /**
     * @return The currency code for this Site.
     * @deprecated Use getDefaultCurrency().
     */
    @Deprecated
    public String getCurrencyCode()
    {
        return getCurrencyMgr().getSiteCurrency((Domain) ORMObjectReference.attach(siteDomain)).getMnemonic();
    }

	/**
	 * @return The default currency for this Site.
	 */
	public String getDefaultCurrency()
	{
		return getCurrencyMgr().getSiteCurrency((Domain)ORMObjectReference.attach(siteDomain)).getMnemonic();
	}

    /**
     * Returns the timezone of this Site as specified by Business Manager.
     * @return The timezone of this Site as specified by Business Manager.
     */
    public String getTimezone()
    {
        return TimeZoneHelper.getSiteTimeZone( (Domain) ORMObjectReference.attach( this.siteDomain ) );
    }
    
    
    /**
     * Get the offset from this time zone's UTC time. 
     * @return The offset in mileseconds to add to UTC to get local time in the Site's timezone. 
     */
    public int getTimezoneOffset()
    {         
        // An unrecognized zone ID makes TimeZone fall back to GMT, giving offset 0.
        TimeZone tz = TimeZone.getTimeZone( this.getTimezone() );                       
        // The offset includes daylight saving at the current moment, e.g. 7200000 ms for a zone at
        // UTC+2.
        return tz.getOffset( java.lang.System.currentTimeMillis() );        
    }

    /**
     * Gets calendar object representing current date in site timezone.
     * 
     * @return
     *         Calendar object.
     */
    public static Calendar getCalendar()
    {
        SessionMgr sm = (SessionMgr) NamingMgr.getInstance().lookupManager( "SessionMgr" );
        EffectiveContext context = sm.getCurrentEffectiveContext();
        // Uses the effective context's site date, which need not equal the wall-clock time.
        Calendar calendar = new Calendar( context.getSiteDate() );
        calendar.setTimeZone( Site.getCurrent().getTimezone() );
        return calendar;
    }

    private PreferenceMgr getPreferenceMgr()
	{
        return (PreferenceMgr)NamingMgr.getInstance().lookupManager("PreferenceMgr");
	}
	
	private CurrencyMgr getCurrencyMgr()
	{
		return (CurrencyMgr)NamingMgr.getInstance().lookupManager("CurrencyMgr");
	}

	private static DomainMgr getDomainMgr()
	{
		return (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
	}

	private MVCatalogMgr getCatalogMgr()
	{
		return (MVCatalogMgr)NamingMgr.getInstance().lookupManager("MVCatalogMgr");
	}

	private Repository getRepositoryFromSite(Domain site){
        if(site == null)
            throw new NullPointerException("Repository site can't be null.");

        String siteName = site.getDomainName();
        // A name without the "-Site" suffix yields null instead of a repository.
        if(!siteName.endsWith("-Site"))
            return null;

        // the repository domain is named like the site domain without the "-Site" suffix
        String id = siteName.substring(0, siteName.lastIndexOf('-'));
        Domain repDomain = getDomainMgr().getDomainByName(id);
        if(repDomain == null)
            return null;

        return getCatalogMgr().getRepositoryByRepositoryDomain(repDomain);
    }

	public Factory __factory() {
		return this.factory;
	}

	public void __resolveFactory(ApplicationContext applicationContext) {
		// The factory is resolved once and kept; later calls never replace it.
		if(this.factory == null)
			this.factory = applicationContext.getBean(Factory.class);
	}

	/**
	 * Returns the site status. The status can have the values:
	 * <p>SITE_STATUS_ONLINE</p>
	 * <p>SITE_STATUS_MAINTENANCE</p>
	 * <p>SITE_STATUS_PROTECTED</p>
	 * If there is no site domain this method will return null.
	 * @return the site status
	 */
	public Integer getStatus() {
		// Returns the raw domain status; the domain is not reattached as the host getters do.
		if (null == this.siteDomain) {
			return null;
		}
		return this.siteDomain.getStatus();
	}
	
	/**
	 * Private helper to return the site domain for store or site preferences
	 * 
	 * @return site domain
	 */
	private Domain getSiteDomain() {
		return DomainProvider.getInstance().getSiteDomain();
	}
}
