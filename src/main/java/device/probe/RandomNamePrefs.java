/*
 * Opens a private SharedPreferences file after deleting the files listed as old names, then reads
 * and writes string values in it, with every write going through apply.
 */
package device.probe;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

/**
 * A SharedPreferences store under the given name. The stores under the old names are deleted when
 * it is made.
 */
public class RandomNamePrefs {
    public final SharedPreferences prefs;
    public final String dirSeparator = File.separator;

    public RandomNamePrefs(Context context, String name, String[] oldNames) {
        // Old files are deleted before the new one is opened, so a name that appears in both lists
        // ends up as an empty store.
        for (String oldName : oldNames) {
            context.deleteSharedPreferences(oldName);
        }
        this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putValue(String key, String value) {
        // apply updates memory at once and writes to disk later, so a read right after already
        // sees the value.
        this.prefs.edit().putString(key, value).apply();
    }

    public String getStoredString(String key) {
        return this.prefs.getString(key, null);
    }

    public boolean containsKey(String key) {
        return this.prefs.contains(key);
    }

    public void removeValue(String key) {
        this.prefs.edit().remove(key).apply();
    }
}
