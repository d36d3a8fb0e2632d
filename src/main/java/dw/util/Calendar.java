package dw.util;

import com.dralelor.beehive.core.capi.common.NullArgumentException;
import com.dralelor.beehive.core.capi.localization.LocaleInformation;
import com.dralelor.beehive.core.capi.localization.LocaleMgr;
import com.dralelor.beehive.core.capi.naming.NamingMgr;
import com.dralelor.beehive.core.capi.request.Request;
import com.dralelor.core.script.capi.adapter.Adapter;
import com.dralelor.core.script.capi.adapter.AdapterFactory;
import com.dralelor.core.script.capi.adapter.SimpleAdapterFactory;
import com.dralelor.core.script.util.ScriptUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateUtils;

/**
 * The Calendar class wraps a calendar for converting between a Date object and a set of integer fields such
 * as MONTH and DAY_OF_WEEK. It also provides a set of methods to perform date arithmetic.
 */
public class Calendar extends Adapter<java.util.Calendar> {
	
	/** Field number for get and set indicating the year */
	public static final int YEAR = 1;
	/** Field number for get and set indicating the month */
	public static final int MONTH = 2;
	/** Field number for get and set indicating the date  */
	public static final int DATE = 5;
	/** Field number for get and set indicating the date */
	public static final int DAY_OF_MONTH = 5;
	/** Field number for get and set indicating the day of the week */
	public static final int DAY_OF_WEEK = 7;
	/** Field number for get and set indicating the day of the week in the month */
	public static final int DAY_OF_WEEK_IN_MONTH = 8;
	/** Field number for get and set indicating the day of the year */
	public static final int DAY_OF_YEAR = 6;
	/** Field number for get and set indicating the week number within the month */
	public static final int WEEK_OF_MONTH = 4;
	/** Field number for get and set indicating the week number within the year */
	public static final int WEEK_OF_YEAR = 3;
	/** Field number for get and set indicating the hour of the morning or afternoon */
	public static final int HOUR = 10;
	/** Field number for get and set indicating the hour of the day */
	public static final int HOUR_OF_DAY = 11;
	/** Field number for get and set indicating the minute within the hour */
	public static final int MINUTE = 12;
	/** Field number for get and set indicating the second within the minute */
	public static final int SECOND = 13;
	/** Field number for get and set indicating the millisecond within the second */
	public static final int MILLISECOND = 14;
	/** Field number for get and set indicating whether the HOUR is before or after noon */
	public static final int AM_PM = 9;
	/** Field number for get and set indicating the raw offset from GMT in milliseconds */
	public static final int ZONE_OFFSET = 15;
	/** Field number for get and set indicating the daylight saving offset in millisecond */
	public static final int DST_OFFSET = 16;
	
	/** Field number for get and set indicating the era */
	public static final int ERA = 0;	
	/** Value of the DAY_OF_WEEK field for Monday */
	public static final int MONDAY = 2;
	/** Value of the DAY_OF_WEEK field for Tuesday */
	public static final int TUESDAY = 3;
	/** Value of the DAY_OF_WEEK field for Wednesday */
	public static final int WEDNESDAY = 4;
	/** Value of the DAY_OF_WEEK field for Thursday */
	public static final int THURSDAY = 5;
	/** Value of the DAY_OF_WEEK field for Friday */
	public static final int FRIDAY = 6;
	/** Value of the DAY_OF_WEEK field for Saturday */
	public static final int SATURDAY = 7;
	/** Value of the DAY_OF_WEEK field for Sunday */
	public static final int SUNDAY = 1;
	/** Value of the MONTH field for January */
	public static final int JANUARY = 0;
	/** Value of the MONTH field for February */
	public static final int FEBRUARY = 1;
	/** Value of the MONTH field for March */
	public static final int MARCH = 2;
	/** Value of the MONTH field for April */
	public static final int APRIL = 3;
	/** Value of the MONTH field for May */
	public static final int MAY = 4;
	/** Value of the MONTH field for June */
	public static final int JUNE = 5;
	/** Value of the MONTH field for July */
	public static final int JULY = 6;
	/** Value of the MONTH field for August */
	public static final int AUGUST = 7;
	/** Value of the MONTH field for September */
	public static final int SEPTEMBER = 8;
	/** Value of the MONTH field for October */
	public static final int OCTOBER = 9;
	/** Value of the MONTH field for November */
	public static final int NOVEMBER = 10;
	/** Value of the MONTH field for December */
	public static final int DECEMBER = 11;
	
	/** Value for DATEFORMAT: short date pattern. */
	public static final int SHORT_DATE_PATTERN = 0;
	/** Value for DATEFORMAT: long date pattern. */
	public static final int LONG_DATE_PATTERN = 1;
	/** Value for DATEFORMAT: time pattern. */
	public static final int TIME_PATTERN = 2;
	/** Value for DATEFORMAT: pattern for date-input forms. */
	public static final int INPUT_DATE_PATTERN = 3;
	/** Value for DATEFORMAT: pattern for time-input forms. */
	public static final int INPUT_TIME_PATTERN = 4;
	/** Value for DATEFORMAT: pattern for date- and time-input forms. */
	public static final int INPUT_DATE_TIME_PATTERN = 5;
	
	/**
	 * Shared by all instances and filled lazily on first use; the check-then-set has no
	 * synchronization, so concurrent first calls may each perform the lookup.
	 */
	private static LocaleMgr localeMgr = null;

	/**
	 * Adapter Factory for Calendar.
	 */
	public static class Factory extends SimpleAdapterFactory<Calendar, java.util.Calendar> {
        @Override
	    public Calendar ctor(java.util.Calendar inst) {
	        return new Calendar(inst);
	    }
	}
	
	/** Internal constructor for adapter factory. */
	private Calendar(java.util.Calendar cal) {
		super(cal);
	}
	
	/** Create calendar instance for the current time. */
	public Calendar() {
		// Uses the default time zone and locale of the JVM.
		super(java.util.Calendar.getInstance());		
	}
	
	/** 
	 * Create instance of calendar initialized with a given time value.
	 * @param date time value to initialize calendar
	 */
	public Calendar(Date date) {
		// The instance is created first and then moved to the given date.
		super(java.util.Calendar.getInstance());
		impl.setTime(date);
	}

	@Override
	public boolean equals(Object other) {
		if (other instanceof Calendar) {
			return impl.equals(((Calendar) other).impl);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return impl.hashCode();
	}

	/**
	 * Adds or subtracts the specified (signed) amount of time to the given calendar field,
	 * based on the calendar's rules.
	 * @param field  specifying which field should be changed.
	 * @param amount the date value to be added to the field.
	 */
	public void add(int field, int amount) {
		impl.add(field, amount);
	}
	
	/**
	 * Compares the time field records.
     * @param when the Date instance that is used for comparison
     * @return true if the time of this Calendar is after the time represented by the given date; false otherwise.
	 */
	public boolean after(Object when) {
		// A Date (also a script's Date) is compared by its time, a Calendar by its own rule.
		Object other = ScriptUtil.toJava(AdapterFactory.toInternal(when));
		return other instanceof Date ? impl.getTimeInMillis() > ((Date) other).getTime() : impl.after(other);
	}
	
	/**
	 * Compares the time field records.
     * @param when the Date instance that is used for comparison
     * @return true if the time of this Calendar is before the time represented by the given date; false otherwise.
	 */
	public boolean before(Object when) {
		// Same rule as after.
		Object other = ScriptUtil.toJava(AdapterFactory.toInternal(when));
		return other instanceof Date ? impl.getTimeInMillis() < ((Date) other).getTime() : impl.before(other);
	}

	/**
	 * Sets all calendar fields to zero.
	 */
	public void clear() {
		impl.clear();
	}
	
	/**
	 * Sets the given calendar field to zero.
	 * @param field the calendar field to be cleared
	 */
	public void clear(int field) {
		impl.clear(field);
	}
	
	/**
	 * Compares this instance with the specified Calendar instance.
	 * @param anotherCalendar  the Calendar instance to be compared.
	 * @return value greater than zero if this calendar date time is after the given one.
	 */
	public int compareTo(Calendar anotherCalendar) {
		// Null fails here with an argument error rather than with a NullPointerException inside
		// the comparison.
		NullArgumentException.assertArgs("Calendar.compareTo()", anotherCalendar);
		return impl.compareTo(anotherCalendar.__impl());
	}
	
	/**
	 * Gets the value for the given calendar field.
	 * @param field the given calendar field.
     * @return the value for the given calendar field.
	 */
	public int get(int field) {
		return impl.get(field);
	}
	
	/**
	 * Sets the given calendar field to the given value. 
	 * @param field the given calendar field.
	 * @param value the value to be used for the field.	 
	 */
	public void set(int field, int value) {
		impl.set(field, value);
	}
	
	/**
	 * Determines whether the specified field is set.
	 * @param field the given calendar field.
	 * @return true if the given field is set; false otherwise.
	 */
	public boolean isSet(int field) {
		return impl.isSet(field);
	}
	
	/**
	 * Sets the calendar fields YEAR, MONTH and DAY_OF_MONTH of the calendar to the specified values. 
	 * All other calendar fields' value will remain unchanged.
	 * @param year the value used to set the YEAR calendar field.
	 * @param month the value used to set the MONTH calendar field.
	 * @param date the value used to set the DAY_OF_MONTH calendar field.
	 */
	public void set(int year, int month, int date) {
		impl.set(year, month, date);
	}
	
	/**
	 * Sets the calendar fields YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY and MINUTE to the specified values. 
	 * All other calendar fields' value will remain unchanged.
	 * @param year the value used to set the YEAR calendar field.
	 * @param month the value used to set the MONTH calendar field.
	 * @param date the value used to set the DAY_OF_MONTH calendar field.
	 * @param hourOfDay the value used to set the HOUR_OF_DAY calendar field.
	 * @param minute the value used to set the MINUTE calendar field.
	 */
	public void set(int year, int month, int date, int hourOfDay, int minute) {
		impl.set(year, month, date, hourOfDay, minute);
	}
	
	/**
	 * Sets the calendar fields YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and SECOND to the specified values. 
	 * All other calendar fields' value will remain unchanged.
	 * @param year the value used to set the YEAR calendar field.
	 * @param month the value used to set the MONTH calendar field.
	 * @param date the value used to set the DAY_OF_MONTH calendar field.
	 * @param hourOfDay the value used to set the HOUR_OF_DAY calendar field.
	 * @param minute the value used to set the MINUTE calendar field.
	 * @param second the value used to set the SECOND calendar field.
	 */
	public void set(int year, int month, int date, int hourOfDay, int minute, int second) {
		impl.set(year, month, date, hourOfDay, minute, second);
	}
	
	/**
	 * Gets the minimum value for the given calendar field. 
	 * @param field the calendar field
	 * @return the minimum value for the given calendar field.
	 */
	public int getMinimum(int field) {
		return impl.getMinimum(field);
	}
	
	/**
	 * Gets the maximum value for the given calendar field. 
	 * @param field the calendar field
	 * @return the maximum value for the given calendar field.
	 */
	public int getMaximum(int field) {
		return impl.getMaximum(field);
	}
	
	/**
	 * Returns the minimum value that this calendar field could have, taking into consideration the given time value 
	 * and the calendar's leniency.
	 * @param field  the calendar field.
	 * @return the minimum value that this calendar field could have.
	 */
	public int getActualMinimum(int field) {
		return impl.getActualMinimum(field);
	}
	
	/**
	 * Returns the maximum value that this calendar field could have, taking into consideration the given time value 
	 * and the calendar's leniency.
	 * @param field  the calendar field.
	 * @return the maximum value that this calendar field could have.
	 */
	public int getActualMaximum(int field) {
		return impl.getActualMaximum(field);
	}
	
	/**
	 * Indicate whether or not argument year is a leap year.
	 * @param year the year
	 * @return true if the year is a leap year, false otherwise.
	 */
	public boolean isLeapYear(int year) {
		// The cast holds because Calendar.getInstance returns a GregorianCalendar for most default
		// locales; for other calendar systems it throws ClassCastException.
		return ((GregorianCalendar) impl).isLeapYear(year);
	}
	
	/**
	 * Adds or subtracts a single unit of time on the given time field without changing larger fields.
	 * @param field  the calendar field.
	 * @param up indicates if the value of the specified time field is to be rolled up or rolled down.
	 */
	public void roll(int field, boolean up) {
		impl.roll(field, up);
	}
	
	/**
	 * Adds a signed amount to a specified field without changing larger fields.
	 * @param field the calendar field.
	 * @param amount the signed amount to add to the field.
	 */
	public void roll(int field, int amount) {
		impl.roll(field, amount);
	}
	
	/**
	 * Get the first day of week.
	 * @return the starting day of week.
	 */
	public int getFirstDayOfWeek() {
		return impl.getFirstDayOfWeek();
	}
	
	/**
	 * Sets what the first day of the week is. 
	 * @param value the given first day of week.
	 */
	public void setFirstDayOfWeek(int value) {
		impl.setFirstDayOfWeek(value);
	}
	
	/** 
	 * Get the time value of this calendar.
	 * @return the time value associated with this calendar
	 */
	public Date getTime() {
		return impl.getTime();
	}
	
	/** 
	 * Set time value for this calendar.
	 * @param value the date to set this calendar to
	 */
	public void setTime(Date value) {
		impl.setTime(value);
	}
	
	/**
	 * Gets the time zone set for the calendar.
	 * @return the name of the time zone (as a String)
	 */
	public String getTimeZone() {
		// Returns the zone ID, such as "Europe/Berlin", rather than the zone object.
		return impl.getTimeZone().getID();
	}
	
	/**
	 * Sets the time zone with the given time zone ID. 
	 * @param id the given time zone ID
	 */
	public void setTimeZone(String id) {
		// An unknown ID does not fail; TimeZone.getTimeZone quietly falls back to GMT.
		impl.setTimeZone(TimeZone.getTimeZone(id));
	}
	
	/**
	 * Parses a given timeString with the specified format. The time zone of the Calendar object will remain unchanged.<br/>
	 * See SimpleDateFormat at the Java documentation for details.
	 * @param timeString the time string to parse 
	 * @param format the format pattern, such as "yyyyMMdd"
	 */
	public void parseByFormat(String timeString, String format) {
		// A null string or format fails here before any parsing starts.
		NullArgumentException.assertArgs("Calendar.parseByFormat()", timeString, format);
		try {
			parseInternal(timeString, format, null, -1);
		}        
		catch (ParseException pex) {
			// Parse failures are rethrown as unchecked exceptions so script callers do not have to
			// handle a checked exception.
			throw new IllegalArgumentException("The specified timeString could not be parsed.", pex);
		}
	}

	/**
	 * Parses a given timeString with info from a specified locale.
	 * The time zone of the Calendar object will remain unchanged.
	 * @param timeString the time string to parse.
	 * @param localeID the locale id, such as "en_US".
	 * @param pattern one of the following patterns {@link #SHORT_DATE_PATTERN}, {@link #LONG_DATE_PATTERN},
	 *                {@link #TIME_PATTERN}, {@link #INPUT_DATE_PATTERN}, {@link #INPUT_TIME_PATTERN},
	 *                {@link #INPUT_DATE_TIME_PATTERN}.
	 */
	public void parseByLocale(String timeString, String localeID, int pattern) {
		NullArgumentException.assertArgs("Calendar.parseByLocale()", timeString, localeID);
	
		// Only the six pattern constants, 0 through 5, are accepted.
		if (pattern < SHORT_DATE_PATTERN || pattern > INPUT_DATE_TIME_PATTERN) {
			throw new IllegalArgumentException("Illegal pattern value");
		}
		try {
			parseInternal(timeString, null, localeID, pattern);
		}        
		catch (ParseException pex) {
			throw new IllegalArgumentException("The specified timeString could not be parsed.", pex);
		}
	}

	/**
	 * Exactly one of formatStr or pattern is used: a non-null formatStr wins, otherwise pattern
	 * selects a locale style. Parsing uses this calendar's current time zone.
	 */
	private void parseInternal(String timeStr, String formatStr, String localeID, int pattern)  throws ParseException {
		
		TimeZone tZone = impl.getTimeZone();
		Date parsedDate = null;
		LocaleInformation localeInfo = null;
		
		if (localeID != null) {
			localeInfo = getLocaleMgr().getLocaleByID(localeID);
			// An unknown locale ID is an argument error; it does not fall back to the request
			// locale.
			if (localeInfo == null) {
				throw new IllegalArgumentException("Locale name is unknown");
			}
		}
		else {
			// Without a locale ID, the current request's locale is used, so this path needs an
			// active request.
			localeInfo = Request.getCurrent().getLocale();
		}
		
		if (formatStr != null) {
			// pattern based date format
			parsedDate = localeInfo.getDateFormatForPattern(formatStr, tZone).parse(timeStr);
		}
		else {
			// locale based date format
			parsedDate = localeInfo.getDateFormatForStyle(pattern, tZone).parse(timeStr);
		}
		
		// Only the time value changes; the calendar keeps its time zone.
		setTime(parsedDate);
	}
	
	private LocaleMgr getLocaleMgr() {
		// The manager is looked up only once and then reused by all instances.
		if (localeMgr == null) {
			localeMgr = (LocaleMgr) NamingMgr.getInstance().lookupManager("LocaleMgr");
		}
		return localeMgr;
		
	}
	
  /**
   * Checks whether this calendar and the given one are on the same day.
   *
   * @param other  the calendar to compare with, may be null
   * @return true if they represent the same day, false if they don't or other is null
   */
  public boolean isSameDay(Calendar other) {
	  // Null returns false instead of throwing; DateUtils.isSameDay would throw on null.
	  if (other == null) {
		  return false;
	  }
	  // Compares era, year and day of year with each calendar's own fields, so two calendars in
	  // different time zones can be the same instant but different days.
	  return DateUtils.isSameDay(this.__impl(), other.__impl());
  }
}
