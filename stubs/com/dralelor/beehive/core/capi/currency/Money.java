// Stand-in for the host platform: an amount in a currency.
package com.dralelor.beehive.core.capi.currency;

import java.math.BigDecimal;

public record Money(BigDecimal value, String currencyCode)
{
}
