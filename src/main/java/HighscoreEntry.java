/**
 * One player's name and short score, held by HighscoreTable.
 */
public class HighscoreEntry {
    public String name;
    public short score;

    public HighscoreEntry(String name, short score)
    {
        this.name = name;
        this.score = score;
    }
}
