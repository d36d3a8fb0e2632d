// Stand-in for the host platform: the currency manager; a site's currency is the setting
// "domain.<site>.currency".
package com.dralelor.beehive.core.capi.currency;

import com.dralelor.beehive.core.capi.domain.Domain;

public class CurrencyMgr
{
    public Currency getSiteCurrency(Domain site)
    {
        return new Currency(site.getSetting("currency"));
    }
}
