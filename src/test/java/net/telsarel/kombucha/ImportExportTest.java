/*
 * Runs a backup round trip and a refused import through ImportExportActivity, with the system's
 * document pickers replaced. Documents, registered under the test.documents authority, plays the
 * documents app: it reports one display name and opens one file in the cache directory, which
 * export writes and import reads. pickersAvailable makes the create and open document intents
 * resolvable, and pickBackup answers the picker that a button started with the backup Uri, so the
 * activity carries on as if the user had chosen that file. The activity reports its steps as text
 * in the progress view, which the tests compare.
 */
package net.telsarel.kombucha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.brew.Brew;
import app.brew.BrewTable;

@RunWith(RobolectricTestRunner.class)
public class ImportExportTest {

    /** The documents app the pickers would open: it serves one file. */
    public static class Documents extends ContentProvider {
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // One row with only the display name, whatever the query; the import status line
            // naming the file comes from here.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{file.getName()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The app's stream closes the descriptor; closing it again through Robolectric needs
            // java.io opened to it (--add-opens), which the build's test JVM doesn't give.
            return new ParcelFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))) {
                @Override
                public void close() {
                }
            };
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Its authority is the one Documents is registered under; the path plays no part, since
     * Documents serves the same file for every Uri.
     */
    private static final Uri BACKUP = Uri.parse("content://test.documents/backup");
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void freshDatabase() throws Exception {
        SeededDatabase.fresh();
    }

    @Before
    public void documents() {
        // Runs before each test, so every test starts with this file name in the cache directory.
        Documents.file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Ferments v75.bak");
        Robolectric.setupContentProvider(Documents.class, "test.documents");
    }

    /**
     * Registers one picker activity for both document intents; the category and the types must
     * match what the activity sends, or nothing resolves and export reports that no chooser could
     * be shown, as the refusal test relies on.
     */
    private static void pickersAvailable() {
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "test.documents";
        picker.activityInfo.name = "Picker";
        for (String action : new String[]{Intent.ACTION_CREATE_DOCUMENT, Intent.ACTION_OPEN_DOCUMENT}) {
            Intent intent = new Intent(action);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(action.equals(Intent.ACTION_CREATE_DOCUMENT) ? "application/x-ferments" : "*/*");
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, picker);
        }
    }

    /** Clicks the button and answers the picker it opened with the backup file. */
    private static void pickBackup(Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Peeking leaves the started intent in place; receiveResult delivers RESULT_OK with the
        // backup Uri as data, answering the request that intent made.
        Intent picker = shadow.peekNextStartedActivityForResult().intent;
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(BACKUP));
    }

    private long addBrew(String title) {
        ContentValues values = new ContentValues();
        values.put(BrewTable.COLUMN_TITLE, title);
        values.put(BrewTable.COLUMN_DESCRIPTION, "");
        values.put(BrewTable.COLUMN_BREWING_TYPE_ID, 1);
        values.put(BrewTable.COLUMN_BREWING_STAGE_ID, 1);
        values.put(BrewTable.COLUMN_START_DATE, 0);
        // The new row's id is read from the last path segment of the Uri that insert returns.
        return Long.parseLong(resolver.insert(BrewTable.BrewUri.contentUri, values).getLastPathSegment());
    }

    private static String status(Activity activity) {
        return activity.<TextView>findViewById(R.id.tvImportExportProgress).getText().toString();
    }

    @Test
    public void importsWhatWasExported() {
        pickersAvailable();
        // One brew is added before the export and another after it, so the import must bring back
        // the first and drop the second.
        long before = addBrew("Before the backup");
        ImportExportActivity activity = Robolectric.buildActivity(ImportExportActivity.class).setup().get();

        pickBackup(activity, R.id.btnExport);
        assertTrue(status(activity).endsWith("Done."));
        assertTrue(Documents.file.length() > 0);

        long after = addBrew("After the backup");
        pickBackup(activity, R.id.btnImport);
        // The whole status text is compared, so each step's line and their order are fixed.
        assertEquals("Choose the backup to import.\nImporting…\nFile to import: Ferments v75.bak\nDone.", status(activity));
        assertEquals("Before the backup", Brew.loadBrew(before).getTitle());
        assertEquals(null, Brew.loadBrew(after));
    }

    @Test
    public void refusesWhatIsNotABackup() throws IOException {
        ImportExportActivity activity = Robolectric.buildActivity(ImportExportActivity.class).setup().get();
        // no app to pick a file
        activity.findViewById(R.id.btnExport).performClick();
        assertTrue(status(activity).contains(activity.getString(R.string.import_export_could_not_display_chooser)));

        pickersAvailable();
        // Overwrites the file with plain text, so the import reads something that is not a backup.
        try (FileOutputStream out = new FileOutputStream(Documents.file)) {
            out.write("Not a backup of the app, only some text".getBytes());
        }
        long brew = addBrew("Kept");
        pickBackup(activity, R.id.btnImport);
        // The failure message shows, the status never reaches "Done.", and the brew added before
        // the import is still there.
        assertTrue(status(activity).contains(activity.getString(R.string.import_export_failed_import)));
        assertFalse(status(activity).endsWith("Done."));
        assertEquals("Kept", Brew.loadBrew(brew).getTitle());
    }
}
