/*
 * One list row: its type, display text, file name and, for a header, its hidden children.
 */
package jalbenia.romenticringtone.adapter;

import java.util.List;

public class Item {
    public int type;
    public String dText, fileName;

    public Item(int type, String dText, String fileName){
        this.type = type;
        this.dText = dText;
        this.fileName = fileName;
    }

    /**
     * Filled by the adapter when it collapses a header and set back to null when it expands it.
     */
    public List<Item> invisibleChildren;
}
