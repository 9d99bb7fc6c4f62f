/*
 * Public data item with a code and an optional title, description and tag list. Each longer
 * constructor sets one more field, and fields not passed stay null.
 */
package app.user;

import java.util.List;

public class ItemInfo {
    public String desc;
    public int code;
    public String title;
    public List<String> tags;

    public ItemInfo(int code) {
        this.code = code;
    }

    public ItemInfo(int code, String title) {
        this.code = code;
        this.title = title;
    }

    public ItemInfo(int code, String title, String desc) {
        this.code = code;
        this.title = title;
        this.desc = desc;
    }

    public ItemInfo(int code, String title, String desc, List<String> tags) {
        this.code = code;
        this.title = title;
        this.desc = desc;
        // The caller's list is stored as given, so later changes to it show through.
        this.tags = tags;
    }
}
