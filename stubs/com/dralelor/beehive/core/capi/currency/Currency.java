// Stand-in for the host platform: a currency, known by its mnemonic (ISO code such as "EUR").
package com.dralelor.beehive.core.capi.currency;

public class Currency
{
    private final String mnemonic;

    public Currency(String mnemonic)
    {
        this.mnemonic = mnemonic;
    }

    public String getMnemonic()
    {
        return mnemonic;
    }
}
