package app.brew;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Serves each table of the database under its own authority: the collection URI of a table for its
 * rows, and that URI with an id appended for one row. Reads that ask for columns the table lacks,
 * or for all columns, come from the table's view with the joined titles; writes go to the table.
 */
public class KombuchaContentProvider extends ContentProvider {
    /**
     * The collection URI of each table, and the view that reads use (the table itself if none).
     */
    private static final Uri[] URIS = {
            BrewTable.BrewUri.contentUri,
            BrewStageTable.BrewStageUri.contentUri,
            BrewTypeTable.BrewTypeUri.contentUri,
            BrewNotesTable.BrewNoteColumns.CONTENT_URI,
            BrewIngredientsTable.BrewIngredientColumns.CONTENT_URI,
            IngredientDatabase.IngredientContract.CONTENT_URI,
            IngredientCategoryTable.IngredientCategoryContract.contentUri,
            RecipeTable.RecipeColumns.contentUri,
            RecipeIngredientTable.RecipeIngredientColumns.CONTENT_URI,
            UnitTable.UnitColumns.contentUri
    };
    /**
     * Entry i is the read source for URIS[i], so both arrays must keep the same order and length.
     */
    private static final String[] VIEWS = {
            BrewTable.DATABASE_VIEW, "brew_stages", "brewtypes", "brew_notes_view", "brewIngredientsView",
            "ingredientsView", "ingredient_categories", "recipeView", "recipeIngredientsView", "units"
    };

    // Collection URIs match 2 * index, item URIs 2 * index + 1.
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        for (int i = 0; i < URIS.length; i++) {
            // The path is registered without its leading slash. E.g. the table at index 3 gets
            // code 6, and its item URI gets code 7.
            matcher.addURI(URIS[i].getAuthority(), URIS[i].getPath().substring(1), 2 * i);
            // "#" matches only digits, so an item URI with a non-numeric id is rejected by
            // match().
            matcher.addURI(URIS[i].getAuthority(), URIS[i].getPath().substring(1) + "/#", 2 * i + 1);
        }
    }

    private static int match(Uri uri) {
        int code = matcher.match(uri);
        if (code == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    /** An item URI adds its id to the caller's selection. */
    private static String where(int code, String selection) {
        if (code % 2 == 0) {
            return selection;
        }
        // The id takes the first argument, and the caller's selection is bracketed so its own "or"
        // can't widen the id condition.
        return TextUtils.isEmpty(selection) ? "_id=?" : "_id=? and (" + selection + ")";
    }

    private static String[] whereArgs(int code, Uri uri, String[] selectionArgs) {
        if (code % 2 == 0) {
            return selectionArgs;
        }
        int count = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[count + 1];
        // E.g. an item URI ending in 5 with args {"x"} gives {"5", "x"}; null args give just
        // {"5"}.
        args[0] = uri.getLastPathSegment();
        if (count > 0) {
            System.arraycopy(selectionArgs, 0, args, 1, count);
        }
        return args;
    }

    private synchronized SQLiteDatabase database() {
        // Asked for at each call: importing a backup closes and reopens the helper. The loaders
        // query from their own threads, and the helper is built on the first call only once.
        return KombuchaDatabaseHelper.getInstance(getContext()).getWritableDatabase();
    }

    private void notifyChange(int code) {
        getContext().getContentResolver().notifyChange(URIS[code / 2], null);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        int code = match(uri);
        SQLiteDatabase db = database();
        // Writes and the column check use the collection URI's last segment as the table name.
        String table = URIS[code / 2].getLastPathSegment();
        String source = table;
        if (projection == null) {
            source = VIEWS[code / 2];
        } else {
            // A limit of "0" reads no rows but still reports the table's column names.
            try (Cursor columns = db.query(table, null, null, null, null, null, null, "0")) {
                List<String> tableColumns = Arrays.asList(columns.getColumnNames());
                for (String column : projection) {
                    // One column missing from the table sends the whole read to the view, which
                    // must then have every requested column.
                    if (!tableColumns.contains(column)) {
                        source = VIEWS[code / 2];
                    }
                }
            }
        }
        Cursor cursor = db.query(source, projection, where(code, selection),
                whereArgs(code, uri, selectionArgs), null, null, sortOrder);
        // Cursors watch the collection URI, which every write notifies, so item and collection
        // queries both refresh.
        cursor.setNotificationUri(getContext().getContentResolver(), URIS[code / 2]);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int code = match(uri);
        long id = database().insert(URIS[code / 2].getLastPathSegment(), null, values);
        // insert gives -1 on failure; nothing is notified and null is returned.
        if (id == -1) {
            return null;
        }
        notifyChange(code);
        return ContentUris.withAppendedId(URIS[code / 2], id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = database().delete(URIS[code / 2].getLastPathSegment(), where(code, selection),
                whereArgs(code, uri, selectionArgs));
        notifyChange(code);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        int count = database().update(URIS[code / 2].getLastPathSegment(), values,
                where(code, selection), whereArgs(code, uri, selectionArgs));
        notifyChange(code);
        return count;
    }
}
