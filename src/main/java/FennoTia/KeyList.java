package FennoTia;

import java.util.ArrayList;

/**
 * The keys of the tables a connection finds.
 */
public class KeyList extends ArrayList<KeyInfo>
{
    public KeyInfo[] entries()
    {
        return toArray(new KeyInfo[0]);
    }
}
