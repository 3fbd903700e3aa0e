/*
 * Keeps a map of string keys to string values and converts it to and from JSON with libGDX Json.
 * That JSON is encrypted with EncryptionUtils under a 16-byte key derived from a package name. The
 * constructor builds the key, decrypts the given text and loads the result. Typed getters parse
 * the stored strings, while put methods store String.valueOf forms and return this for chaining.
 * toString and toByteArray give the encrypted form by default, and the static helpers derive the
 * same key to convert raw bytes without an instance.
 */
package com.oblalin.gdx.data;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.oblalin.gdx.utils.ArrayUtils;
import com.oblalin.gdx.utils.EncryptionUtils;

public class SecureData
{
    protected Data data;
    protected byte[] key;

    /**
     * The serialized shape: Json writes and reads just the fields map.
     */
    public static class Data
    {
        public ObjectMap<String, String> fields = new ObjectMap<>();

        /**
         * Copies the entries into a new ObjectMap, so puts on the copy do not reach this
         * instance's map.
         */
        @Override
        public Data clone()
        {
            Data clone = new Data();
            clone.fields = new ObjectMap<>(fields);
            return clone;
        }
    }

    public SecureData(Package refPackage, byte[] bytes)
    {
        this(refPackage, new String(bytes));
    }

    public SecureData(Package refPackage, String encryptedString)
    {
        // The key comes from the first 8 characters of the package name; a name shorter than 8
        // characters makes substring throw.
        String refString = refPackage.getName().substring(0, 8);
        byte[] refBytes = refString.getBytes();

        // Every slot is first filled with the first byte, then the loop writes the name bytes from
        // index 0; for "abcdefgh" the key is those 8 bytes followed by 8 copies of 'a'.
        key = ArrayUtils.getPrefilledArray(16, refBytes[0]);
        for (int i = 0; i < refBytes.length; i++)
        {
            key[i % key.length] = refBytes[i];
        }

        load(EncryptionUtils.decrypt(encryptedString, key));
    }

    /**
     * The bytes are treated as encrypted text and decrypted with this instance's key; null loads
     * an empty map instead.
     */
    public void load(byte[] bytes)
    {
        if (bytes != null)
        {
            load(EncryptionUtils.decrypt(new String(bytes), key));
        }
        else
        {
            load("{}");  // Empty json
        }
    }

    /**
     * data is replaced before parsing, so a null string or a null parse result leaves an empty map
     * rather than the previous contents.
     */
    public void load(String jsonString)
    {
        data = new Data();

        if (jsonString != null)
        {
            Json json = new Json();
            Data loadedData = json.fromJson(Data.class, jsonString);

            if (loadedData != null)
            {
                data = loadedData;
            }
        }
    }

    /**
     * An overload taking SecureData, not an override of equals(Object), so collections and
     * equals(Object) calls never use it. It is true when both maps have the same size and every
     * entry here has an equal value there; equal sizes make this one-way check cover both
     * directions.
     */
    public boolean equals(SecureData comparison)
    {
        ObjectMap<String, String> map = comparison.data.fields;
        boolean equals = map.size == data.fields.size;
        ObjectMap.Entries<String, String> entries = data.fields.entries().iterator();

        while (entries.hasNext())
        {
            ObjectMap.Entry<String, String> e = entries.next();

            if (!map.containsKey(e.key) || !map.get(e.key).equals(e.value))
            {
                equals = false;
                break;
            }
        }

        return equals;
    }

    @Override
    public String toString()
    {
        return toString(true);
    }

    public String toString(boolean isEncrypted)
    {
        // Serializes a copy of the data, then encrypts it unless isEncrypted is false.
        String stringData = new Json().toJson(data.clone());

        if (isEncrypted)
        {
            stringData = EncryptionUtils.encrypt(stringData, key);
        }

        return stringData;
    }

    public byte[] toByteArray()
    {
        return toByteArray(true);
    }

    public byte[] toByteArray(boolean isEncrypted)
    {
        return toString(isEncrypted).getBytes();
    }

    /**
     * Uses the same key derivation as the constructor, so it decrypts what toString writes for an
     * instance made with the same package.
     */
    public static String decryptData(Package refPackage, byte[] bytes)
    {
        String refString = refPackage.getName().substring(0, 8);
        byte[] refBytes = refString.getBytes();

        byte[] key = ArrayUtils.getPrefilledArray(16, refBytes[0]);
        for (int i = 0; i < refBytes.length; i++)
        {
            key[i % key.length] = refBytes[i];
        }

        return EncryptionUtils.decrypt(new String(bytes), key);
    }

    /**
     * Produces text in the encrypted form that an instance with the same package would write, so
     * that instance's constructor can read it back.
     */
    public static String encryptData(Package refPackage, byte[] bytes)
    {
        String refString = refPackage.getName().substring(0, 8);
        byte[] refBytes = refString.getBytes();

        byte[] key = ArrayUtils.getPrefilledArray(16, refBytes[0]);
        for (int i = 0; i < refBytes.length; i++)
        {
            key[i % key.length] = refBytes[i];
        }

        return EncryptionUtils.encrypt(new String(bytes), key);
    }

    public String getString(String key, String defaultValue)
    {
        return data.fields.get(key, defaultValue);
    }

    /**
     * A missing key falls back to the default's string form, which is then parsed; anything other
     * than "true" in any letter case reads as false.
     */
    public boolean getBoolean(String key, boolean defaultValue)
    {
        return Boolean.parseBoolean(data.fields.get(key, String.valueOf(defaultValue)));
    }

    /**
     * A stored value that is not a valid int makes parseInt throw NumberFormatException; the
     * default is not used in that case.
     */
    public int getInt(String key, int defaultValue)
    {
        return Integer.parseInt(data.fields.get(key, String.valueOf(defaultValue)));
    }

    public long getLong(String key, long defaultValue)
    {
        return Long.parseLong(data.fields.get(key, String.valueOf(defaultValue)));
    }

    public float getFloat(String key, float defaultValue)
    {
        return Float.parseFloat(data.fields.get(key, String.valueOf(defaultValue)));
    }

    public double getDouble(String key, double defaultValue)
    {
        return Double.parseDouble(data.fields.get(key, String.valueOf(defaultValue)));
    }

    /**
     * The parse target is chosen by the runtime type of defaultValue; a null or unlisted type
     * returns the stored string, and a missing key with a null default returns the text "null".
     */
    public <T> T get(String key, T defaultValue)
    {
        String value = data.fields.get(key, String.valueOf(defaultValue));
        if (defaultValue instanceof Boolean) return (T) Boolean.valueOf(value);
        if (defaultValue instanceof Integer) return (T) Integer.valueOf(value);
        if (defaultValue instanceof Long) return (T) Long.valueOf(value);
        if (defaultValue instanceof Float) return (T) Float.valueOf(value);
        if (defaultValue instanceof Double) return (T) Double.valueOf(value);
        return (T) value;
    }

    public SecureData put(String key, String value)
    {
        data.fields.put(key, value);
        return this;
    }

    public SecureData put(String key, boolean value)
    {
        data.fields.put(key, String.valueOf(value));
        return this;
    }

    public SecureData put(String key, int value)
    {
        data.fields.put(key, String.valueOf(value));
        return this;
    }

    public SecureData put(String key, long value)
    {
        data.fields.put(key, String.valueOf(value));
        return this;
    }

    public SecureData put(String key, float value)
    {
        data.fields.put(key, String.valueOf(value));
        return this;
    }

    public SecureData put(String key, double value)
    {
        data.fields.put(key, String.valueOf(value));
        return this;
    }

    /**
     * Stores value.toString() through String.valueOf; a null value is stored as the text "null".
     */
    public <T> SecureData put(String key, T value)
    {
        data.fields.put(key, String.valueOf(value));
        return this;
    }

    public boolean isEmpty()
    {
        return data.fields.size == 0;
    }
}
