/*
 * Lets other components read the preferences by URI. query maps the first path segment to a key
 * and the second to a type word, and answers with a one-column cursor named value; every write
 * throws UnsupportedOperationException.
 */
package settings;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

import app.scan.AppComponent;

/** Serves the app's preferences as content://com.cyroro.materialpods/KEY/TYPE: one row when KEY is set. */
public final class SettingsProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        // The preferences are fetched per query, which is why onCreate has nothing to set up.
        SharedPreferences preferences = new AppComponent(getContext()).appPreferences.preferences;
        MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
        String key = path.get(0);
        // An unset key gives an empty cursor, so a caller can tell it apart from a stored default.
        // The type segment is read only after the key is found.
        if (preferences.contains(key)) {
            switch (path.get(1)) {
                case "boolean":
                    // Cursors have no boolean column type, so true goes out as 1 and false as 0.
                    // For example, .../SHOW_PERCENTAGE/boolean gives one row holding 1 when the
                    // value is true.
                    cursor.addRow(new Object[]{preferences.getBoolean(key, false) ? 1 : 0});
                    break;
                case "integer":
                    cursor.addRow(new Object[]{preferences.getInt(key, 0)});
                    break;
                default:
                    // Any other type word is read as a String, which throws ClassCastException for
                    // a key stored with another type.
                    cursor.addRow(new Object[]{preferences.getString(key, "")});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
