/*
 * Holds one long in a four-slot ring: setValue advances the index and writes the next slot, and
 * getValue reads the current slot. increment and decrement read, adjust and store into the
 * following slot.
 */
package com.oblalin.gdx.data;

public class SecureLong
{
    private long[] rotator = new long[]{0, 0, 0, 0};
    private int index = 0;

    public SecureLong() {}

    public SecureLong(long value)
    {
        setValue(value);
    }

    public long getValue()
    {
        return rotator[index % 4];
    }

    public void setValue(long value)
    {
        rotator[++index % 4] = value;
    }

    public void increment()
    {
        increment(1);
    }

    public void increment(long value)
    {
        setValue(getValue() + value);
    }

    public void decrement()
    {
        decrement(1);
    }

    public void decrement(long value)
    {
        setValue(getValue() - value);
    }
}
