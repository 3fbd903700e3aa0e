/*
 * Holds one int in a four-slot ring: setValue advances the index and writes the next slot, and
 * getValue reads the current slot. increment and decrement read, adjust and store into the
 * following slot.
 */
package com.oblalin.gdx.data;

public class SecureInteger
{
    private int[] rotator = new int[]{0, 0, 0, 0};
    private int index = 0;

    public SecureInteger() {}

    public SecureInteger(int value)
    {
        setValue(value);
    }

    public int getValue()
    {
        return rotator[index % 4];
    }

    public void setValue(int value)
    {
        rotator[++index % 4] = value;
    }

    public void increment()
    {
        increment(1);
    }

    public void increment(int value)
    {
        setValue(getValue() + value);
    }

    public void decrement()
    {
        decrement(1);
    }

    public void decrement(int value)
    {
        setValue(getValue() - value);
    }
}
