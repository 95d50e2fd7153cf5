import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Five places, best score first; empty places are null. Kept in a record store with one record
 * per filled place, record id = place + 1, so the filled places are always the first ones.
 */
public class HighscoreTable {
    public HighscoreEntry[] entries = new HighscoreEntry[5];

    public HighscoreTable()
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore("highscores", true);

            for (int i = 0; i < rs.getNumRecords(); i++)
            {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(i+1)));
                entries[i] = new HighscoreEntry(in.readUTF(), in.readShort());
            }

            rs.closeRecordStore();
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * True while a place is free, or when the score beats the lowest entry.
     */
    public boolean isHighscore(short score)
    {
        HighscoreEntry lowest = entries[entries.length - 1];

        return (lowest == null) || (score > lowest.score);
    }

    /**
     * Puts the entry before the first lower score or into the first free place; the lowest entry
     * drops out of a full table.
     */
    public void addEntry(String name, short score)
    {
        int place = 0;

        while ((place < entries.length) && (entries[place] != null) && (entries[place].score >= score))
            place++;

        if (place == entries.length)
            return;

        for (int i = entries.length - 1; i > place; i--)
            entries[i] = entries[i-1];

        entries[place] = new HighscoreEntry(name, score);

        save();
    }

    private void save()
    {
        try
        {
            RecordStore rs = RecordStore.openRecordStore("highscores", true);

            for (int i = 0; (i < entries.length) && (entries[i] != null); i++)
            {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeUTF(entries[i].name);
                out.writeShort(entries[i].score);
                byte[] data = bytes.toByteArray();

                if (i < rs.getNumRecords())
                    rs.setRecord(i+1, data, 0, data.length);
                else
                    rs.addRecord(data, 0, data.length);
            }

            rs.closeRecordStore();
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
