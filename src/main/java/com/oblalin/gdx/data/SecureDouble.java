/*
 * Holds one double in a four-slot ring: setValue advances the index and writes the next slot, and
 * getValue reads the current slot. increment and decrement read the value, adjust it and write the
 * result to the following slot.
 */
package com.oblalin.gdx.data;

public class SecureDouble
{
    private double[] rotator = new double[]{0, 0, 0, 0};
    private int index = 0;

    public SecureDouble() {}

    public SecureDouble(double value)
    {
        setValue(value);
    }

    public double getValue()
    {
        return rotator[index % 4];
    }

    public void setValue(double value)
    {
        rotator[++index % 4] = value;
    }

    public void increment()
    {
        increment(1);
    }

    public void increment(double value)
    {
        setValue(getValue() + value);
    }

    public void decrement()
    {
        decrement(1);
    }

    public void decrement(double value)
    {
        setValue(getValue() - value);
    }
}
