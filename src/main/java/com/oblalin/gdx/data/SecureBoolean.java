/*
 * Holds one boolean in a four-slot ring: each set advances the index and writes the next slot, and
 * reads return the slot at the current index, false before any set.
 */
package com.oblalin.gdx.data;

public class SecureBoolean
{
    private boolean[] rotator = new boolean[]{false, false, false, false};
    private int index = 0;

    public SecureBoolean() {}

    public SecureBoolean(boolean value)
    {
        setValue(value);
    }

    public boolean getValue()
    {
        return rotator[index % 4];
    }

    public void setValue(boolean value)
    {
        rotator[++index % 4] = value;
    }

    public void setTrue()
    {
        setValue(true);
    }

    public void setFalse()
    {
        setValue(false);
    }
}
