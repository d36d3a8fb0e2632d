/*
 * Tests the Calendar wrapper: parsing by pattern and by locale, adding fields, comparing instants
 * with Calendars, Dates and script Dates, and keeping a set time zone. Tests that depend on the
 * request locale open the host first. The at helper builds a calendar at a given epoch millisecond
 * in a named zone without the host. tearDown closes the host after every test.
 */
package dw.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import fixture.Host;

import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.mozilla.javascript.Context;

public class CalendarTest
{
    @After
    public void tearDown()
    {
        Host.close();
    }

    /**
     * Passes only if the call throws IllegalArgumentException. The AssertionError from fail is not
     * caught here, so a call that returns normally fails the test.
     */
    private static void refused(Runnable call)
    {
        try
        {
            call.run();
            fail("not refused");
        }
        catch (IllegalArgumentException e)
        {
            // expected
        }
    }

    private static Calendar at(long millis, String zone)
    {
        // The zone is set after construction, so the instant stays fixed and only the field values
        // depend on the zone.
        Calendar calendar = new Calendar(new Date(millis));
        calendar.setTimeZone(zone);
        return calendar;
    }

    @Test
    public void parsesAndAddsALeapDay()
    {
        Host.open();
        Calendar calendar = new Calendar();
        calendar.parseByFormat("2024-02-28", "yyyy-MM-dd");
        // One day added to the last day of February in a leap year lands on the 29th, not in
        // March.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(2024, calendar.get(Calendar.YEAR));
        assertEquals(Calendar.FEBRUARY, calendar.get(Calendar.MONTH));
        assertEquals(29, calendar.get(Calendar.DAY_OF_MONTH));
        assertTrue(calendar.isLeapYear(2024));
        assertFalse(calendar.isLeapYear(2023));
    }

    @Test
    public void parseByFormatUsesTheRequestLocale()
    {
        Locale before = Locale.getDefault();
        // With the JVM default set to German, the English month abbreviation Mar still parses only
        // if the request's locale is used rather than the JVM default.
        Locale.setDefault(Locale.GERMANY);
        try
        {
            Host.open();
            Calendar calendar = new Calendar();
            calendar.parseByFormat("Mar 5, 2024", "MMM d, yyyy");
            assertEquals(Calendar.MARCH, calendar.get(Calendar.MONTH));
        }
        finally
        {
            // Restored in finally so later tests in the same JVM see the original default.
            Locale.setDefault(before);
        }
    }

    @Test
    public void comparesInstants()
    {
        Calendar earlier = at(1000L, "Etc/UTC");
        Calendar later = at(2000L, "Etc/UTC");
        assertTrue(later.after(earlier));
        assertFalse(earlier.after(later));
        assertTrue(earlier.before(later));
        assertTrue(later.compareTo(earlier) > 0);
        // Comparing with null is refused with IllegalArgumentException.
        refused(() -> later.compareTo(null));
        // a Date, and a script's Date as it reaches the method, by their time
        assertTrue(earlier.before(new Date(2000L)));
        assertFalse(earlier.after(new Date(2000L)));
        assertTrue(later.after(new Date(1000L)));
        Context cx = Context.enter();
        try
        {
            // Builds a Rhino Date at 2000 ms; before and after accept it and compare by its time
            // value.
            Object scriptDate = cx.newObject(cx.initStandardObjects(), "Date", new Object[] { 2000.0 });
            assertTrue(earlier.before(scriptDate));
            // Equal instants: a calendar at 2000 ms is not before a script Date at 2000 ms.
            assertFalse(later.before(scriptDate));
        }
        finally
        {
            Context.exit();
        }
    }

    @Test
    public void parsesByLocale()
    {
        Calendar us = at(0L, "Etc/UTC");
        // The US month/day/year and German day.month.year short patterns both resolve to the same
        // instant in UTC.
        us.parseByLocale("2/29/24", "en_US", Calendar.SHORT_DATE_PATTERN);
        Calendar de = at(0L, "Etc/UTC");
        de.parseByLocale("29.02.24", "de_DE", Calendar.SHORT_DATE_PATTERN);
        assertEquals(us.getTime(), de.getTime());
        assertEquals(29, de.get(Calendar.DAY_OF_MONTH));
        assertEquals(Calendar.FEBRUARY, de.get(Calendar.MONTH));
        assertEquals(2024, de.get(Calendar.YEAR));

        // An unknown locale, pattern code 6 and text that isn't a date are each refused.
        refused(() -> us.parseByLocale("2/29/24", "xx_YY", Calendar.SHORT_DATE_PATTERN));
        refused(() -> us.parseByLocale("2/29/24", "en_US", 6));
        refused(() -> us.parseByLocale("no date", "en_US", Calendar.SHORT_DATE_PATTERN));
    }

    @Test
    public void keepsItsTimeZone()
    {
        // 2024-02-28 23:30 UTC is already Feb 29 in Berlin
        long instant = 1709163000000L;
        // The two calendars share one instant but fall on different days in their zones.
        assertFalse(at(instant, "Etc/UTC").isSameDay(at(instant, "Europe/Berlin")));
        // 12 h earlier (43200000 ms), both zones give the same day, since Berlin is one hour ahead
        // of UTC in winter.
        assertTrue(at(instant - 12 * 3600000L, "Etc/UTC").isSameDay(at(instant - 12 * 3600000L, "Europe/Berlin")));

        Calendar berlin = at(instant, "Europe/Berlin");
        assertEquals("Europe/Berlin", berlin.getTimeZone());
        // Parsing a date-only string keeps the calendar's zone and sets the hour to midnight in
        // that zone.
        berlin.parseByLocale("01.03.24", "de_DE", Calendar.SHORT_DATE_PATTERN);
        assertEquals("Europe/Berlin", berlin.getTimeZone());
        assertEquals(0, berlin.get(Calendar.HOUR_OF_DAY));
    }
}
