/*
 * Keeps one byte per settings key in a record store named after the first 8 characters of the
 * MIDlet-Name property plus "_settings". Record i+1 holds the value for keys[i], and 0xff marks a
 * value as unset. The constructor creates the records or reads them back. valueFor replaces an
 * unset value with the caller's default and writes it to the store at once.
 */
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SettingsStore {
    private String gameName;
    private byte[] values;
    private int[] keys;

    public SettingsStore(MIDlet app, int[] keys)
    {
        String name = app.getAppProperty("MIDlet-Name");
        this.gameName = name.substring(0, Math.min(8, name.length()));
        this.keys = keys;
        this.values = new byte[keys.length];

        for (int i = 0; i < keys.length; i++)
        {
            // Every value starts unset, so if the store cannot be opened, each lookup falls back
            // to its default.
            values[i] = (byte)0xff;
        }

        try
        {
            RecordStore rs = RecordStore.openRecordStore(gameName+"_settings", true);

            // A new store gets one unset record per key, added in key order so that record i+1
            // belongs to keys[i].
            if (rs.getNumRecords() == 0)
            {
                for (int i = 0; i < keys.length; i++)
                {
                    rs.addRecord(new byte[] { (byte)0xff }, 0, 1);
                    
                    values[i] = (byte)0xff;
                }
            }
            else
            {
                for (int i = 0; i < keys.length; i++)
                {
                    // Any record error stops reading and leaves the remaining values unset.
                    byte[] k = rs.getRecord(i+1);
                    values[i] = k[0];
                }
            }

            rs.closeRecordStore();
        }

        catch (RecordStoreException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Finds the key by a linear search; an unknown key returns the default without saving
     * anything.
     */
    public byte valueFor(int key, byte def)
    {
        for (int i = 0; i < keys.length; i++)
        {
            if (keys[i] == key)
            {
               // For example, on a first run valueFor(0, 1) finds 0xff, stores 1 and writes it to
               // record 1, so later calls return 1.
               if (values[i] == (byte)0xff)
               {
                   values[i] = def;

                   saveRecord(i);

                   return values[i];
               }
               else
               {
                   return values[i];
               }
            }
        }

        return def;
    }

    private void saveRecord(int k)
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore(gameName+"_settings", false);

            rs.setRecord(k+1, new byte[] { values[k] }, 0, 1);
            
            rs.closeRecordStore();
        }

        catch (RecordStoreException ex)
        {
            ex.printStackTrace();
        }
    }
}
