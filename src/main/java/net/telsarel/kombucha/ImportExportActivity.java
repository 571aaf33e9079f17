/*
 * Backs up and restores the app database through the Storage Access Framework: the export button
 * asks the user to create a document and the import button asks for an existing one, each with its
 * own request code. onActivityResult checks the returned Uri, reads its display name for the
 * status log, then hands the Uri to KombuchaDatabaseHelper to write or read the backup. statusView
 * works as a running log: each step formats its message around the current text, showError appends
 * a failure and switches to the late-brew color, and each button press resets it to one line in
 * the default color captured in onCreate.
 */
package net.telsarel.kombucha;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.brew.KombuchaDatabaseHelper;
import app.util.ToastView;

public class ImportExportActivity extends AppCompatActivity {

    ProgressBar progressBar;
    TextView descriptionView;
    TextView statusView;
    /**
     * The status view's original color, captured once in onCreate so a button press can undo the
     * error color set by showError.
     */
    int defaultTextColor;

    //================================================================================================
    // Private utility methods
    //================================================================================================
    private void enableHomeUp() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * shortMessage goes both into the log and into the long error toast; longMessage only into the
     * log. Earlier status text is kept by passing the current text into the format string.
     */
    private void showError(String shortMessage, String longMessage) {
        statusView.setText(getString(R.string.import_export_error_message, statusView.getText(), shortMessage, longMessage));
        statusView.setTextColor(ContextCompat.getColor(this, R.color.colorLateBrew));


        ToastView.create(this, shortMessage, Toast.LENGTH_LONG, R.style.errorToast)
                .show();
    }


    //================================================================================================
    // Activity override methods
    //================================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_export);

        progressBar = findViewById(R.id.pbImportExport);
        statusView = findViewById(R.id.tvImportExportProgress);
        descriptionView = findViewById(R.id.tvImportExportDescription);
        // Read before any error coloring, so it holds the layout's own color.
        defaultTextColor = statusView.getTextColors().getDefaultColor();

        // Formats the description with the current database version, the same number used in the
        // suggested backup file name.
        descriptionView.setText(getString(R.string.import_export_replace_data, KombuchaDatabaseHelper.DATABASE_VERSION));

        // Show the Up button in the action bar.
        enableHomeUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                // Up behaves as Back here, returning to whatever opened this screen.
                super.onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void btnExportClicked(View view) {
        statusView.setText(R.string.import_export_get_output_file);
        // Resets the log and undoes any error color left from an earlier attempt.
        statusView.setTextColor(defaultTextColor);

        // let the user choose where the backup file is created
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The created document is tagged with this custom MIME type; the name suggested below, for
        // a version of 5 "Ferments v5.bak", can be changed by the user in the picker.
        intent.setType("application/x-ferments");
        intent.putExtra(Intent.EXTRA_TITLE, String.format("Ferments v%s.bak", KombuchaDatabaseHelper.DATABASE_VERSION));
        // resolveActivity returns null when no app handles the request; an error is then logged
        // instead of starting the picker.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // Request code 12 routes the result to the export branch of onActivityResult.
            startActivityForResult(intent, 12);
        } else {
            showError(getString(R.string.import_export_could_not_display_chooser), getString(R.string.import_export_unable_to_resolve, "Intent.ACTION_CREATE_DOCUMENT"));
        }
    }

    public void btnImportClicked(View view) {
        statusView.setText(R.string.import_export_get_input_file);
        statusView.setTextColor(defaultTextColor);

        // let the user choose the backup file to restore
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // Accepts any MIME type, so files stored without the custom export type can still be
        // picked.
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_TITLE, String.format("Ferments v%s.bak", KombuchaDatabaseHelper.DATABASE_VERSION));
        if (intent.resolveActivity(getPackageManager()) != null) {
            // The chooser wraps the picker intent; request code 11 routes the result to the import
            // branch.
            Intent chooser = Intent.createChooser(intent, getString(R.string.import_export_choose_backup));
            startActivityForResult(chooser, 11);
        } else {
            showError(getString(R.string.import_export_could_not_display_chooser), getString(R.string.import_export_unable_to_resolve, "Intent.ACTION_OPEN_DOCUMENT"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        String message;
        // A cancelled picker yields a result other than RESULT_OK and leaves the log unchanged, as
        // does an unknown request code.
        if (resultCode == RESULT_OK) {
            switch(requestCode) {
                case 12: {
                    statusView.setText(getString(R.string.import_export_starting_export, statusView.getText()));
                    progressBar.setVisibility(View.VISIBLE);
                    try {
                        // Each failure below is thrown as a plain Exception whose message is a
                        // localized string, so the catch shows it as the long message in
                        // showError.
                        if (resultData == null) {
                            throw new Exception(getString(R.string.import_export_no_backup_detected));
                        }
                        Uri backupUri = resultData.getData();
                        if (backupUri == null) {
                            throw new Exception(getString(R.string.import_export_selection_not_determined));
                        }
                        // The query only serves to read DISPLAY_NAME for the log;
                        // try-with-resources closes the cursor even when the export throws.
                        try (Cursor cursor = getContentResolver().query(backupUri, null, null, null, null, null)) {
                            if (cursor == null || !cursor.moveToFirst()) {
                                throw new Exception(getString((R.string.import_export_selected_backup_not_resolved)));
                            }
                            // getColumnIndexOrThrow throws if the provider has no display-name
                            // column, which also ends in the catch below.
                            int columnIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                            String backupName = cursor.getString(columnIndex);
                            statusView.setText(getString(R.string.import_export_destination, statusView.getText(), backupName));
                            // Any exception thrown here ends in the same catch and is reported as
                            // a failed export, with the log keeping the steps reached so far.
                            KombuchaDatabaseHelper.getInstance(this).exportBackup(backupUri, this);
                        }
                        statusView.setText(getString(R.string.import_export_job_done, statusView.getText()));
                        Toast.makeText(this, R.string.import_export_backup_success, Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        message = ex.getLocalizedMessage();
                        showError(getString(R.string.import_export_failed_export), message);
                    }
                    // Hidden after both success and failure, since the catch does not rethrow.
                    progressBar.setVisibility(View.GONE);
                } break;
                // Mirrors the export branch step for step, differing only in its messages and in
                // calling importBackup.
                case 11: {
                    statusView.setText(getString(R.string.import_export_starting_import, statusView.getText()));
                    progressBar.setVisibility(View.VISIBLE);
                    try {
                        if (resultData == null) {
                            throw new Exception(getString(R.string.import_export_no_backup_detected));
                        }
                        Uri backupUri = resultData.getData();
                        if (backupUri == null) {
                            throw new Exception(getString(R.string.import_export_selection_not_determined));
                        }
                        try (Cursor cursor = getContentResolver().query(backupUri, null, null, null, null, null)) {
                            if (cursor == null || !cursor.moveToFirst()) {
                                throw new Exception(getString((R.string.import_export_selected_backup_not_resolved)));
                            }
                            int columnIndex = cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME);
                            String backupName = cursor.getString(columnIndex);
                            statusView.setText(getString(R.string.import_export_file_to_import, statusView.getText(), backupName));
                            // A failure here is reported as a failed import, after the file name
                            // has already been logged.
                            KombuchaDatabaseHelper.getInstance(this).importBackup(backupUri, this);
                        }
                        statusView.setText(getString(R.string.import_export_job_done, statusView.getText()));
                        Toast.makeText(this, R.string.import_export_restore_success, Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        message = ex.getLocalizedMessage();
                        showError(getString(R.string.import_export_failed_import), message);
                    }
                    progressBar.setVisibility(View.GONE);
                } break;
            }
        }
    }
}
