/*
 * Tests Site against settings loaded from the site.properties resource beside this class: the
 * current site, the list of all sites, custom preferences and locales. open loads the settings
 * before opening the host, and close restores them after closing it. Sites fetched from the API
 * must have their factory resolved from the bean context before their getters are used, which the
 * resolved helper does.
 */
package dw.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dralelor.kernel.spring.Beans;

import dw.util.Iterator;

import fixture.Host;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SiteTest
{
    @Before
    public void open()
    {
        Host.useSettings(getClass().getResource("site.properties").getPath());
        Host.open();
    }

    @After
    public void close()
    {
        Host.close();
        Host.restoreSettings();
    }

    /** The site with its factory resolved, as the host does before a script uses it. */
    private static Site resolved(Object site)
    {
        ((Site) site).__resolveFactory(Beans.getContext());
        // Resolves the object in place against the bean context and returns that same object.
        return (Site) site;
    }

    private static java.util.List<Site> allSites()
    {
        java.util.List<Site> list = new ArrayList<Site>();
        // getAllSites returns an API list walked with the API's own Iterator; each element is
        // resolved before it is added.
        for (Iterator it = Site.getAllSites().iterator(); it.hasNext();)
        {
            list.add(resolved(it.next()));
        }
        return list;
    }

    @Test
    public void currentSiteIsTheRequestSitesRepository()
    {
        Site site = resolved(Site.getCurrent());
        assertEquals("Main", site.getID());
        assertEquals("Main store", site.getName());
        assertEquals("INR", site.getDefaultCurrency());
        assertEquals("[INR, USD]", site.getAllowedCurrencies().toString());
        assertEquals("Asia/Kolkata", site.getTimezone());
        // 19800000 ms is 5 h 30 min, the offset of Asia/Kolkata.
        assertEquals(19800000, site.getTimezoneOffset());
        // Site.getCalendar uses the site's time zone.
        assertEquals("Asia/Kolkata", Site.getCalendar().getTimeZone());
    }

    @Test
    public void allSitesAreTheCustomOnesWithTheirHostFallBacks()
    {
        java.util.List<String> seen = new ArrayList<String>();
        for (Site site : allSites())
        {
            seen.add(site.getID() + " " + site.getStatus() + " " + site.getHttpHostName() + " " + site.getHttpsHostName());
        }
        // Checks ID, status and both host names of every site in one string, in the order
        // getAllSites gives them.
        assertEquals("[Main 1 main.localhost main.localhost, Second 5 node.localhost secure.localhost]", seen.toString());
    }

    @Test
    public void customPreferencesAreReadAndWritten()
    {
        Site site = resolved(Site.getCurrent());
        assertEquals("on", site.getCustomPreferenceValue("Banner"));
        // A preference name that isn't declared reads null.
        assertNull(site.getCustomPreferenceValue("Undeclared"));
        site.setCustomPreferenceValue("Banner", "off");
        site.setCustomPreferenceValue("Color", "red");
        // A freshly fetched current site sees both writes, so the values were stored in the host,
        // not only in the first wrapper.
        Site again = resolved(Site.getCurrent());
        assertEquals("off", again.getCustomPreferenceValue("Banner"));
        assertEquals("red", again.getCustomPreferenceValue("Color"));
    }

    @Test
    public void aPreferenceSetToNullReadsNullAndARollbackRestoresIt()
    {
        Site site = resolved(Site.getCurrent());
        Transaction.begin();
        // Inside the transaction, null is written and reads back as null; the rollback restores
        // the earlier "on".
        site.setCustomPreferenceValue("Banner", null);
        assertNull(site.getCustomPreferenceValue("Banner"));
        Transaction.rollback();
        assertEquals("on", site.getCustomPreferenceValue("Banner"));
    }

    @Test
    public void localesDropEmptyEntriesAndAMissingOneGivesNullOrNone()
    {
        java.util.List<Site> sites = allSites();
        // The first site's locales come from the settings. The second has none, so it gives a null
        // default and an empty allowed list.
        assertEquals("en_US", sites.get(0).getDefaultLocale());
        assertEquals("[en_US, de_DE]", sites.get(0).getAllowedLocales().toString());
        assertNull(sites.get(1).getDefaultLocale());
        assertEquals(0, sites.get(1).getAllowedLocales().size());
    }
}
