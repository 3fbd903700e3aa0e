/*
 * Ties a SecureData to a local file. getDataFile reads the file once per name and keeps the
 * instance in a static map, and save writes the encrypted text back, replacing the file's
 * contents. Any read error is swallowed, and an empty byte array is decrypted in its place.
 */
package com.oblalin.gdx.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;
import java.util.Map;

public class SecureDataFile extends SecureData
{
    private String fileName;
    private static Map<String, SecureDataFile> loadedDataFiles = new HashMap<>();

    private SecureDataFile(Package refPackage, byte[] bytes, String fileName)
    {
        super(refPackage, bytes);
        this.fileName = fileName;
    }

    private SecureDataFile(Package refPackage, String encryptedString, String fileName)
    {
        super(refPackage, encryptedString);
        this.fileName = fileName;
    }

    public static SecureDataFile getDataFile(Package refPackage, String fileName)
    {
        SecureDataFile dataFile;

        // Instances are cached by file name alone, so a later call with a different package gets
        // the instance built with the first package's key.
        if (loadedDataFiles.containsKey(fileName))
        {
            dataFile = loadedDataFiles.get(fileName);
        }
        else
        {
            byte[] data = new byte[0];

            try
            {
                FileHandle fileHandle = Gdx.files.local(fileName);
                data = fileHandle.readBytes();
            }
            catch (Exception ex)
            {
                // No need to handle exception
            }

            dataFile = new SecureDataFile(refPackage, data, fileName);
            loadedDataFiles.put(fileName, dataFile);
        }

        return dataFile;
    }

    /**
     * Starts a new thread on each call; save is synchronized on this instance, so overlapping
     * saves of one file run one after another.
     */
    public void saveAsync()
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                save();
            }
        }).start();
    }

    public synchronized void save()
    {
        FileHandle fileHandle = Gdx.files.local(fileName);
        fileHandle.writeString(toString(), false);
    }
}
