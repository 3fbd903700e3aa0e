/*
 * Holds one float in a four-slot ring: setValue advances the index and writes the next slot, and
 * getValue reads the current slot. increment and decrement read, adjust and store into the
 * following slot.
 */
package com.oblalin.gdx.data;

public class SecureFloat
{
    private float[] rotator = new float[]{0, 0, 0, 0};
    private int index = 0;

    public SecureFloat() {}

    public SecureFloat(float value)
    {
        setValue(value);
    }

    public float getValue()
    {
        return rotator[index % 4];
    }

    public void setValue(float value)
    {
        rotator[++index % 4] = value;
    }

    public void increment()
    {
        increment(1);
    }

    public void increment(float value)
    {
        setValue(getValue() + value);
    }

    public void decrement()
    {
        decrement(1);
    }

    public void decrement(float value)
    {
        setValue(getValue() - value);
    }
}
