/*
 * Keeps one SQLiteOpenHelper for the kombucha.db database, creates or upgrades every table in a
 * single transaction, and moves the database in and out of encrypted backups. Export writes a
 * version text file beside the database, zips both files, encrypts the zip into the caller's Uri
 * and removes the temporary files. Import reverses those steps and refuses any backup whose
 * leading version number differs from DATABASE_VERSION. It then hands the extracted file to
 * replaceDatabase, which closes the open database, copies the file over it and reopens it.
 * Temporary files live in the app's files folder and are deleted on both the success and the
 * failure paths.
 */
package app.brew;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import app.util.FileUtils;
import app.util.DataUtils;
import net.telsarel.kombucha.App;

public class KombuchaDatabaseHelper extends SQLiteOpenHelper {
    private final static String TAG = "p";
    /**
     * Passed to SQLiteOpenHelper, which calls onUpgrade when a stored database has a lower
     * version, and also written into backups. importBackup rejects any backup whose version
     * differs from this value, so raising it makes older backups unimportable.
     */
    public static final int DATABASE_VERSION = 75;
    private static KombuchaDatabaseHelper instance;

    private KombuchaDatabaseHelper (Context c) {
        super(c, "kombucha.db", null, DATABASE_VERSION);
    }

    /**
     * Lazily builds a single shared helper from the application context, so the static field does
     * not keep the caller's own context. Later calls ignore their argument and return the same
     * instance.
     */
    public static KombuchaDatabaseHelper getInstance(Context c) {
        if (instance == null) {
            instance = new KombuchaDatabaseHelper(c.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every table is created inside one transaction, so if any creation throws, endTransaction
        // runs without setTransactionSuccessful and rolls back the tables already made.
        db.beginTransaction();
        try {
            IngredientCategoryTable.createTable(db);
            UnitTable.create(db);
            IngredientDatabase.onCreate(db);

            BrewStageTable.createTable(db);
            BrewTypeTable.createTable(db);
            RecipeTable.create(db);

            BrewTable.createTable(db);
            BrewNotesTable.onCreate(db);
            BrewIngredientsTable.onCreate(db);

            // Create the link between recipes and ingredients
            RecipeIngredientTable.createTable(db);

            // All good, mark the transaction as successful
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table class gets the same old and new versions and decides its own steps. A
        // failure in any of them rolls back all changes made here, so the stored schema stays at
        // the old version.
        db.beginTransaction();
        try {
            IngredientCategoryTable.upgrade(db, oldVersion, newVersion);
            UnitTable.onUpgrade(db, oldVersion, newVersion);
            IngredientDatabase.onUpgrade(db, oldVersion, newVersion);
            BrewStageTable.onUpgrade(db, oldVersion, newVersion);
            BrewTypeTable.onUpgrade(db, oldVersion, newVersion);
            RecipeTable.onUpgrade(db, oldVersion, newVersion);
            BrewTable.onUpgrade(db, oldVersion, newVersion);
            BrewNotesTable.onUpgrade(db, oldVersion, newVersion);
            BrewIngredientsTable.onUpgrade(db, oldVersion, newVersion);
            RecipeIngredientTable.upgrade(db, oldVersion, newVersion);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The steps must run in this order: the version file has to exist before zipping, and the zip
     * has to exist before encrypting. Any failure is rethrown as a plain Exception whose message
     * names the failed step, with the cause attached.
     */
    public void exportBackup(Uri uri, Context context) throws Exception {
        final String password = "BACKUP_PASSWORD_PLACEHOLDER";

        // Get the main files folder and prepare the destination files
        final File filesFolder = context.getFilesDir();
        final File versionFile = new File(filesFolder, "Version.txt");
        final File zipFile = new File(filesFolder, "temporary.zip");
        final File dbFile = context.getDatabasePath("kombucha.db");

        // Create the version file
        try (Writer writer = new FileWriter(versionFile, false)) {
            // The number before " - " is read back by importBackup and must equal DATABASE_VERSION.
            writer.append(DATABASE_VERSION + " - 1.6.0.132");
        } catch (Exception ex) {
            throw new  Exception(String.format("Could not write the version file: %s", ex.getLocalizedMessage()), ex);
        }

        // Create the ZIP file containing all the files
        final String[] files = new String[]{versionFile.getAbsolutePath(), dbFile.getAbsolutePath()};
        try (FileOutputStream fos = new FileOutputStream(zipFile)) {
            FileUtils.zipFiles(files, fos);
        } catch (Exception ex) {
            throw new Exception(String.format("Could not compress the file: %s", ex.getLocalizedMessage()), ex);
        } finally {
            // The version file is removed whether zipping succeeded or not, so no stale
            // Version.txt stays in the files folder.
            FileUtils.deleteFile(versionFile);
        }

        // Encrypt the ZIP file into the destination
        try (ParcelFileDescriptor dest = context.getContentResolver().openFileDescriptor(uri, "w")) {
            if (dest == null)
                throw new Exception("Invalid parcel file descriptor found");

            try (FileOutputStream fos = new FileOutputStream(dest.getFileDescriptor())) {
                try (FileInputStream fis = new FileInputStream(zipFile)) {
                    FileUtils.encrypt(fis, fos, password);
                }
            } catch (IOException ex) {
                // Errors opening the temporary zip or during encryption are caught here. A
                // FileNotFoundException from opening the Uri itself goes to the outer handler
                // instead.
                throw new Exception("Could not pack the file", ex);
            }
        } catch (FileNotFoundException ex) {
            throw new Exception(String.format("Could not use specified file: %s", ex.getLocalizedMessage()), ex);
        } finally {
            // Runs after encryption whether it succeeded or not, so the unencrypted zip never
            // remains in the files folder.
            FileUtils.deleteFile(zipFile);
        }
    }

    /**
     * Decrypts, unzips and checks the backup before touching the live database. The live file is
     * replaced only after the version check and the database-file check pass, so a corrupt or
     * mismatched backup leaves the current data unchanged.
     */
    public void importBackup(Uri uri, Context context) throws Exception {
        final String password = "BACKUP_PASSWORD_PLACEHOLDER";

        // Get the main files folder and prepare the destination files
        final File filesFolder = context.getFilesDir();
        final File zipFile = new File(filesFolder, "backup.zip");
        final File versionFile = new File(filesFolder, "Version.txt");
        final File dbFile = new File(filesFolder, "kombucha.db");

        // Get the data and decrypt it into a temporary file
        try (ParcelFileDescriptor source = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (source == null)
                throw new Exception("Invalid parcel file descriptor found");

            try (FileInputStream fis = new FileInputStream(source.getFileDescriptor())) {
                try (FileOutputStream fos = new FileOutputStream(zipFile)) {
                    FileUtils.decrypt(fis, fos, password);
                }
            } catch (Exception ex) {
                // Removes a partly written zip, so a failed decryption leaves nothing behind.
                FileUtils.deleteFile(zipFile);
                throw new Exception("Could not unpack the file", ex);
            }
        } catch (FileNotFoundException ex) {
            throw new Exception(String.format("Could not use specified file: %s", ex.getLocalizedMessage()), ex);
        }

        // Unzip the data into their data files, with no copy left by an earlier import
        FileUtils.deleteFile(dbFile);
        try (FileInputStream fis = new FileInputStream(zipFile)) {
            // Extraction is expected to produce Version.txt and kombucha.db in the files folder,
            // and the checks below depend on exactly those names.
            FileUtils.unzip(filesFolder.getAbsolutePath(), fis);
        } catch (Exception ex) {
            throw new Exception(String.format("Could not use decompress file: %s", ex.getLocalizedMessage()), ex);
        } finally {
            FileUtils.deleteFile(zipFile);
        }

        // Verify that we have the main version file
        if (!versionFile.exists())
            throw new Exception("Could not find the version file");

        // Parse the version file
        int databaseVersion = 0;
        // Lines are joined with '\n', so a file holding "75 - x" becomes the text "75 - x\n" here.
        final StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(versionFile))) {
            String line;

            while ((line = br.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }
        } catch (IOException ex) {
            throw new Exception(String.format("Could not read the version file: %s", ex.getLocalizedMessage()), ex);
        } finally {
            FileUtils.deleteFile(versionFile);
        }

        // Split the version file
        String[] versionFileRaw;
        // Splitting into at most two parts keeps everything after the first " - " in the second
        // element. For "75 - x\n" this gives "75" and "x\n", and "75" is parsed to 75. Text
        // without " - " leaves the version at 0, which is rejected below.
        if (sb.toString().contains(" - ") && (versionFileRaw = sb.toString().split(" - ", 2)).length == 2)
            databaseVersion = DataUtils.parseIntOr(versionFileRaw[0], 0);

        // Verify that the database version is in the backup
        if (databaseVersion == 0)
            throw new Exception("The database version could not be read, the backup may be corrupted.");

        // Verify that the version is the same
        if (databaseVersion != DATABASE_VERSION)
            throw new Exception(String.format("The database version for the file to import (%d) is different from the current database version (%d).", databaseVersion, DATABASE_VERSION));

        // Verify that we have the main application's database
        if (!dbFile.exists())
            throw new Exception("Could not find the database file");
        else
            Log.d(TAG, "Found the database file!");

        // Replace the current database file
        try {
            // replaceDatabase works on a copy, so the extracted file is deleted afterwards in the
            // finally block, whether the copy succeeded or not.
            replaceDatabase(dbFile.getAbsolutePath());
        } catch (Exception ex) {
            throw new Exception(String.format("Could not replace the database: %s", ex.getLocalizedMessage()), ex);
        } finally {
            FileUtils.deleteFile(dbFile);
        }
    }

    /**
     * Closing first releases the helper's open connection to the old file before it is
     * overwritten. If the given path does not exist, nothing is copied, and the database stays
     * closed until the next getReadableDatabase or getWritableDatabase call reopens it.
     */
    public void replaceDatabase(final String newDatabaseFile) throws IOException {
        // We need to close the database before replacing it
        close();

        // Prepare the output file for the database
        final File dbFile = App.getContext().getDatabasePath("kombucha.db");
        final File newDbFile = new File(newDatabaseFile);

        // Replace the database if the new one exists
        if (newDbFile.exists()) {
            try (FileInputStream fis = new FileInputStream(newDbFile)) {
                try (FileOutputStream fos = new FileOutputStream(dbFile)) {
                    FileUtils.copyChannel(fis, fos);
                }
            }

            // Start the database
            getWritableDatabase().close();
        }
    }
}
