package dw.value;

import com.dralelor.core.script.capi.adapter.API;

/**
 * The value of an enumerated attribute with its display value.
 */
public class EnumValue extends API
{
    /**
     * Makes enum values; one instance serves every caller.
     */
    public static class Factory
    {
        /**
         * The factory keeps no state, so one shared instance serves every caller.
         */
        public static final Factory instance = new Factory();

        public EnumValue ctor(Object value, String displayValue)
        {
            return new EnumValue(value, displayValue);
        }
    }

    private final Object value;
    private final String displayValue;

    /**
     * Private, so values are made only through Factory.instance. Both fields are final, so a value
     * never changes after creation.
     */
    private EnumValue(Object value, String displayValue)
    {
        this.value = value;
        this.displayValue = displayValue;
    }

    public Object getValue()
    {
        return value;
    }

    public String getDisplayValue()
    {
        return displayValue;
    }
}
