/*
 * Edits or creates one brew note. It loads an existing note by the id in the launching intent,
 * keeps the parsed temperature, density and calibration temperature in fields that text watchers
 * update, and writes the form back through the content resolver on Save. Watchers and spinner
 * listeners refresh the screen through a chain: updateCorrectDensityVisibility calls
 * updateCalibrationViews, which calls updateCorrectedDensity, so visibility is settled before the
 * corrected density is shown. Saving needs premium, a nonzero brew id and passing validation.
 * After a save or a delete, navigateBack returns to the brew view or to the home screen.
 */
package net.telsarel.kombucha;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.NavUtils;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.snackbar.Snackbar;

import app.adapter.SpinnerAdapter;
import app.billing.BaseActivity;
import app.brew.BrewNote;
import app.brew.BrewNotesTable;
import app.brew.BrewNotesTable.BrewNoteColumns;
import app.brew.ParamUnit;
import app.ui.BecomePremiumDialogFragment;
import app.ui.DeleteNoteDialog;
import app.util.DataUtils;
import app.util.ToastView;
import ui.datetime.DateTimeDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * Implements DeleteNoteDialog.Listener so the delete dialog shown from the menu reports back
 * through onDeleteConfirmed and onDeleteCancelled.
 */
public class EditNoteActivity extends BaseActivity implements DeleteNoteDialog.Listener
{
	private Spinner temperatureUnitSpinner;
	private Spinner densityUnitSpinner;
	private TextView correctDensityLabel;
	private CheckBox correctDensityCheckBox;
	private TextView calibTemperatureLabel;
	private TextView calibTemperatureUnitLabel;
	private Spinner  calibTemperatureUnitSpinner;
	private TextView correctedDensityLabel;
	private TextView correctedDensityView;
	private TextView dateView;
	private EditText noteEdit;
	private EditText densityEdit;
	private EditText calibTemperatureEdit;
	private EditText phEdit;

	/**
	 * Starts as the current time and is replaced by the stored date or by the date dialog; a null
	 * date clears the date view, and Save then rejects the note.
	 */
	private Date noteDate;
	/**
	 * Zero means no brew is known: Save then only navigates home without writing anything.
	 */
	private long brewId;
	/**
	 * Zero means the note is new, so Save inserts rather than updates; a successful insert stores
	 * the new row id here.
	 */
	private long brewNoteId;

	/**
	 * NaN means the matching field is empty or does not parse as a local number; the text watchers
	 * keep these values in step with the fields.
	 */
	private double temperature       = Double.NaN;
	private double density           = Double.NaN;
	private double calibrationTemperature = Double.NaN;

	/**
	 * A unit change can make the same density number valid or invalid, for example a
	 * specific-gravity range versus another scale, so the field is revalidated and the corrected
	 * value recomputed.
	 */
	AdapterView.OnItemSelectedListener unitSelectedListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView parent, View view, int pos, long id) {
			validateDensityField();
			updateCorrectedDensity();
		}
		public void onNothingSelected(AdapterView parent) {
		}
	};

	//region Override methods
	@Override
	protected int getLayoutResId() {
		return R.layout.edit_note;
	}

	//region Override methods - onCreate/onCreateOptionsMenu/onOptionsItemSelected
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Try to retrieve brew id and note id
		Intent intent = getIntent();
		Bundle savedInstanceStateBundle = savedInstanceState;
		// With no saved state the intent extras decide whether ids are read; on restoration the
		// saved bundle only gates the read, and the ids still come from the intent.
		if (savedInstanceStateBundle == null ) {
			savedInstanceStateBundle = intent == null ? null : intent.getExtras();
		}

		if( savedInstanceStateBundle != null ) { // Activity state restoration
			brewId     = intent.getLongExtra( "net.telsarel.kombucha.BREW_ID", 0 );
			brewNoteId = intent.getLongExtra( "net.telsarel.kombucha.BREW_NOTE_ID", 0 );
		}
		else {
			brewId     = 0;
			brewNoteId = 0;
		}

		// Retrieve UI controls
		final EditText temperatureEdit = (EditText)findViewById(R.id.edtEditNoteTemperature);
		densityEdit                    = (EditText)findViewById(R.id.edtEditNoteDensity);
		temperatureUnitSpinner         = (Spinner) findViewById(R.id.spinEditNoteTemperatureUnit);
		densityUnitSpinner             = (Spinner) findViewById(R.id.spinEditNoteDensityUnit);
		phEdit                         = (EditText)findViewById(R.id.edtEditNotePH);
		correctDensityLabel            = (TextView)findViewById(R.id.textEditNoteCorrectDensityOrNot);
		correctDensityCheckBox         = (CheckBox)findViewById(R.id.cbxEditNoteCorrectDensityOrNot);
		calibTemperatureLabel          = (TextView)findViewById(R.id.textEditNoteCalibTemperature);
		calibTemperatureEdit           = (EditText)findViewById(R.id.edtEditNoteCalibTemperature);
		calibTemperatureUnitLabel      = (TextView)findViewById(R.id.textEditNoteCalibTemperatureUnit);
		calibTemperatureUnitSpinner    = (Spinner) findViewById(R.id.spinEditNoteCalibTemperatureUnit);
		correctedDensityLabel          = (TextView)findViewById(R.id.textEditNoteCorrectedDensity);
		correctedDensityView           = (TextView)findViewById(R.id.edtEditNoteCorrectedDensity);
		dateView                       = (TextView)findViewById(R.id.tvEditNoteDate);
		noteEdit                       = (EditText)findViewById(R.id.tvEditNoteNote);

		// Setup adapters for the spinners controls
		ArrayAdapter<ParamUnit> tempUnitsAdapter      = new SpinnerAdapter(this, R.id.spin_title, ParamUnit.companion.getTempUnits());
		tempUnitsAdapter.setDropDownViewResource(R.layout.spinner_title_desc_dropdown_item);
		ArrayAdapter<ParamUnit> calibTempUnitsAdapter = new SpinnerAdapter(this, R.id.spin_title, ParamUnit.companion.getTempUnits());
		calibTempUnitsAdapter.setDropDownViewResource(R.layout.spinner_title_desc_dropdown_item);
		ArrayAdapter<ParamUnit> densityUnitsAdapter   = new SpinnerAdapter(this, R.id.spin_title, ParamUnit.companion.getDensityUnits());
		densityUnitsAdapter.setDropDownViewResource(R.layout.spinner_title_desc_dropdown_item);
		temperatureUnitSpinner.setAdapter(tempUnitsAdapter);
		densityUnitSpinner.setAdapter(densityUnitsAdapter);
		calibTemperatureUnitSpinner.setAdapter(calibTempUnitsAdapter);

		// Setup event notifiers for user modifications

		// Monitor changes to values which may impact whether or not we correct density
		temperatureEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty or unparsable text becomes NaN, which hides the correct-density controls
				// on the next visibility update.
				final Double value = DataUtils.parseLocalDouble(s.toString());
				temperature = value == null ? Double.NaN : value;
				updateCorrectDensityVisibility();
			}
		});
		calibTemperatureEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				final Double value = DataUtils.parseLocalDouble(s.toString());
				calibrationTemperature = value == null ? Double.NaN : value;
				updateCorrectDensityVisibility();
			}
		});
		densityEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Density is validated against the currently selected unit on every edit, then
				// visibility is refreshed.
				final Double value = DataUtils.parseLocalDouble(s.toString());
				density = value == null ? Double.NaN : value;
				validateDensityField();
				updateCorrectDensityVisibility();
			}
		});

		// Monitor Ph
		phEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// pH keeps no numeric field; it is reread from the text at save time, so only the
				// error mark is updated here.
				validatePhField();
			}
		});

		// Monitor checkbox
		correctDensityCheckBox.setOnCheckedChangeListener(this::onCorrectDensityToggled);

		// Monitor some other UI controls to force new density corrected value
		densityUnitSpinner.setOnItemSelectedListener(unitSelectedListener);
		// All three unit spinners share one listener, so any unit change revalidates density and
		// redraws the corrected value.
		temperatureUnitSpinner.setOnItemSelectedListener(unitSelectedListener);
		calibTemperatureUnitSpinner.setOnItemSelectedListener(unitSelectedListener);

		// Set default date to today
		setNoteDate(new Date());

		// If the user wants to edit an existing note, restore it data
		if( brewNoteId != 0 ) {
			// The cursor is closed by try-with-resources; a null cursor or an unreadable row
			// resets the note id to 0, so the screen then behaves as a new note.
			try (Cursor cur = App.getContext().getContentResolver().query(BrewNoteColumns.uriForId(brewNoteId), BrewNotesTable.DEFAULT_COLUMNS, null, null, null)) {
				if( cur != null ) {
					// We've got the brew note
					BrewNote brewNote = BrewNote.fromCursor(cur);
					if( brewNote == null ) {
						brewNoteId = 0;
					} else {
						// The brew id from the stored note overrides the one from the intent, so
						// saving and navigating back target the note's own brew.
						brewId = brewNote.getBrewId();
						setNoteDate(brewNote.getDate());
						if (brewNote.getPh() == null) {
							// Setting text fires the watchers above, so the temperature and
							// density fields and the control visibility follow the loaded values.
							phEdit.setText("");
						} else {
							// pH and temperatures are shown with 2 decimals and density with 4,
							// for example 1.0123 for density and 3.45 for pH.
							phEdit.setText(DataUtils.formatDecimals(brewNote.getPh(), 2));
						}
						if (brewNote.getDensity() == null) {
							densityEdit.setText("");
						} else {
							densityEdit.setText(DataUtils.formatDecimals(brewNote.getDensity(), 4));
						}
						if (brewNote.getTemperature() == null) {
							temperatureEdit.setText("");
						} else {
							temperatureEdit.setText(DataUtils.formatDecimals(brewNote.getTemperature(), 2));
						}
						if (brewNote.getCalibrationTemperature() == null) {
							calibTemperatureEdit.setText("");
						} else {
							calibTemperatureEdit.setText(DataUtils.formatDecimals(brewNote.getCalibrationTemperature(), 2));
						}
						// A stored unit index is applied only if the spinner has that many
						// entries; otherwise the spinner keeps its default selection.
						if (brewNote.getTemperatureUnit() < temperatureUnitSpinner.getCount()) {
							temperatureUnitSpinner.setSelection(brewNote.getTemperatureUnit());
						}
						if (brewNote.getCalibrationTemperatureUnit() < calibTemperatureUnitSpinner.getCount()) {
							calibTemperatureUnitSpinner.setSelection(brewNote.getCalibrationTemperatureUnit());
						}
						if (brewNote.getDensityUnit() < densityUnitSpinner.getCount()) {
							densityUnitSpinner.setSelection(brewNote.getDensityUnit());
						}
						if (!(brewNote.getText() == null)) {
							noteEdit.setText(brewNote.getText());
						}

						// Correct density is checked if density, temp measurement and calib temp are available
						if (brewNote.getDensity() != null && brewNote.getTemperature() != null && brewNote.getCalibrationTemperature() != null) {
							// Checking the box fires onCorrectDensityToggled, which shows the
							// calibration views and computes the corrected density. The texts were
							// set first, so the checkbox is already visible by the time it is
							// checked.
							correctDensityCheckBox.setChecked(true);
						}
					} // brewNote found from id
				} else {
					// Query failed: no brew note of that id
					brewNoteId = 0;
				}
			}
		}

		setupActionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu items for use in the action bar
		getMenuInflater().inflate(R.menu.note_editor, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			// Respond to a click on the "Delete" menu option
			case R.id.menu_delete_note:
				// Deletion happens only after confirmation, through onDeleteConfirmed.
				new DeleteNoteDialog().show(getSupportFragmentManager(),"DeleteNote");
				return true;

			// Respond to a click on the "Save" menu option
			case R.id.menu_save_note:
				DataUtils.hideKeyboard(this);
				// Non-premium users get the upgrade dialog and nothing is saved.
				if( !isPremium() ) {
					FragmentManager fm = getSupportFragmentManager();
					BecomePremiumDialogFragment.newInstance(getString(R.string.view_brew_notes_premium),getPremiumCost()).show(fm, "fragment_become_premium");
					return true;
				}

				// Without a brew the note has nothing to attach to, so the screen just leaves.
				if( brewId == 0 ){
					navigateBack();
				}
				else {
					// Make sure we have a recalculated corrected density, if relevant
					updateCorrectDensityVisibility();

					// Validates all fields before saving
					boolean isError = false;

					if (TextUtils.isEmpty(dateView.getText().toString().trim())) {
						dateView.setError(getString(R.string.view_brew_date_is_required));
						isError = true;
					}
					// Short-circuit evaluation: if the date already failed, pH and density are not
					// rechecked, and if pH fails, density is not checked.
					isError = isError || !validatePhField() || !validateDensityField();

					if (isError) {
						ToastView.create(this, getString(R.string.data_entry_correct_fields_with_error), Toast.LENGTH_LONG, R.style.errorToast).show();
						return true;
					}

					// Read after validation, so a note loaded from storage updates its row while a
					// new or unloadable one inserts.
					final boolean isInsert = (brewNoteId == 0);
					final long date = DataUtils.dateToLong(noteDate);

					final Double ph = DataUtils.parseLocalDouble(phEdit.getText().toString().trim());
					// The NaN markers become nulls so that empty fields are stored as null
					// columns.
					final Double temperatureValue = Double.isNaN(temperature) ? null : temperature;
					final Double densityValue = Double.isNaN(density) ? null : density;

					// A unit is stored only together with its value; an empty temperature or
					// density leaves its unit null as well.
					final Integer temperatureUnit = (temperatureValue == null) ? null : temperatureUnitSpinner.getSelectedItemPosition();
					final Integer densityUnit = (densityValue == null) ? null : densityUnitSpinner.getSelectedItemPosition();

					Double  calibrationTemperatureValue = null;
					Integer calibrationTemperatureUnit  = null;
					Double correctedDensity = null;

					// Calibration data and the corrected density are saved only when the box is
					// checked and all three measurements are present; otherwise all three columns
					// are written as null.
					if (correctDensityCheckBox.isChecked() && densityValue != null && temperatureValue != null && !Double
							.isNaN(calibrationTemperature)) {
						calibrationTemperatureValue = calibrationTemperature;
						calibrationTemperatureUnit  = calibTemperatureUnitSpinner.getSelectedItemPosition();
						//noinspection ConstantConditions
						correctedDensity = DataUtils
								.correctDensity(densityValue, densityUnit, temperatureValue, temperatureUnit, calibrationTemperature, calibrationTemperatureUnit);
					}

					String note = null;

					// Whitespace-only notes are stored as null rather than as an empty string.
					if (!TextUtils.isEmpty(noteEdit.getText().toString().trim())) {
						note = noteEdit.getText().toString().trim();
					}

					// Save all the fields
					//CONSTRUCT CONTENT
					ContentValues values = new ContentValues();
					values.put("brew_id", brewId);
					values.put("brew_note_date", date);
					values.put("brew_note", note);
					values.put("brew_ph", ph);
					values.put("brew_temperature", temperatureValue);
					values.put("brew_temperature_unit", temperatureUnit);
					values.put("brew_density", densityValue);
					values.put("brew_density_unit", densityUnit);
					values.put("brew_calibration_temperature", calibrationTemperatureValue);
					values.put("brew_calibration_temperature_unit", calibrationTemperatureUnit);
					values.put("brew_density_corrected", correctedDensity);

					// Save to database
					String message = null;
					// Updates match on the row id; inserts take the new id from the last path
					// segment of the returned Uri.
					if (!isInsert) {
						// brew note update
						getContentResolver().update(BrewNoteColumns.CONTENT_URI,
								values, "_id=?",
								new String[]{String.valueOf(brewNoteId)});
						message = getString(R.string.view_brew_note_has_been_updated);
					} else {
						// brew note insertion
						Uri noteUri = getContentResolver().insert(BrewNoteColumns.CONTENT_URI, values);
						final long newId = (noteUri != null && noteUri.getLastPathSegment() != null)
								? Long.parseLong(noteUri.getLastPathSegment()) : -1L;
						// For example a returned Uri ending in 42 sets brewNoteId to 42, which
						// navigateBack then passes to the brew view.
						if (newId != -1L) {
							// brew note insertion succeeded
							message = getString(R.string.view_brew_note_has_been_created);
							brewNoteId = newId;
						} else {
							// brew note insertion failed
							message = getString(R.string.view_brew_note_was_not_inserted);
							brewNoteId = 0;
						}
					}

					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG)
							.show();
					// Leaves the screen after both success and failure messages.
					navigateBack();
				}
				return true;

			// Respond to a click on the "Up" arrow button in the action bar
			case android.R.id.home:
				navigateBack();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDeleteConfirmed(DialogFragment dlgFragment)
	{
		/* Delete  note */
		if( brewNoteId != 0 )
		{
			// Deletes by row id; a note that was never saved has id 0 and skips the delete and the
			// toast.
			getContentResolver().delete( BrewNoteColumns.CONTENT_URI,
					"_id=?",
					new String[] { String.valueOf(brewNoteId)} );

			brewNoteId = 0;

			Toast.makeText(getApplicationContext(), getString(R.string.view_brew_note_has_been_deleted), Toast.LENGTH_SHORT).show();
		}

		// Reached even when nothing was deleted, so cancelling an unsaved note also leaves the
		// screen.
		navigateBack();
	}

	@Override
	public void onDeleteCancelled(DialogFragment dlgFragment)
	{
		// A cancelled delete stays on this screen and only shows a snackbar over the content view.
		View rootView = this.findViewById(android.R.id.content);
		Snackbar.make(rootView,
				getString(R.string.view_brew_deletion_canceled),
				Snackbar.LENGTH_SHORT)
				.show();
	}
	//endregion
	//endregion


	/**
	 * Validates Ph edit
	 * @return true if Ph field passes validation correctly, false if not
	 */
	private boolean validatePhField()
	{
		final Double value = DataUtils.parseLocalDouble(phEdit.getText().toString().trim());
		// Empty or unparsable text counts as valid because pH is optional; only a parsed value
		// outside the allowed pH check is flagged.
		if( value != null && !DataUtils.isValidPh(value) )
		{
			phEdit.setError( getString(R.string.view_brew_pH_invalid) );
			return false;
		}
		else
			phEdit.setError( null );

		return true;
	}

	/**
	 * Validates density edit
	 * @return - true if density field passes validation correctly, false if not
	 */
	private boolean validateDensityField()
	{
		// NaN, meaning empty or unparsable, passes, because density is optional.
		if( !Double.isNaN(density) )
		{
			// The spinner position is the unit code passed to the range check; the same index is
			// stored as brew_density_unit.
			int unit = densityUnitSpinner.getSelectedItemPosition();
			if( !DataUtils.isInRange(density, unit) ) {
				String message;
				// The first density unit gets the specific gravity message
				if (unit == 0) {
					message = getString(R.string.view_brew_densitySG_invalid);
				} else {
					message = getString(R.string.view_brew_density_invalid);
				}
				densityEdit.setError( message );
				return false;
			}
		}
		densityEdit.setError( null );

		return true;
	}

	private void navigateBack()
	{
		final Intent intent;

		// With a brew known, the brew view opens on page 5 and receives the note id when one
		// exists; otherwise the home screen is the target.
		if( brewId != 0 )
		{
			intent = new Intent(this, ViewBrewActivity.class);
			intent.putExtra("net.telsarel.kombucha.BREW_ID", brewId);
			intent.putExtra("net.telsarel.kombucha.ACTIVITY_PAGE", 5);

			if( brewNoteId != 0 )
				intent.putExtra("net.telsarel.kombucha.BREW_NOTE_ID", brewNoteId);
		}
		else // No brew
			intent = new Intent(this, HomeActivity.class);

		// Go to parent activity
		NavUtils.navigateUpTo(this, intent);
	}

	public void editNoteDateButton_Clicked(View v)
	{
		// The dialog starts at the current note date, or at now if none is set.
		final Calendar c = Calendar.getInstance();

		if( noteDate != null )
			c.setTime(noteDate);

		DateTimeDialog dlg = new DateTimeDialog(this, getString(R.string.view_brew_set_note_date), c);
		dlg.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.save), dateDialogListener);
		dlg.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.cancel), dateDialogListener);
		dlg.show();
	}

	/**
	 * The same listener serves both dialog buttons; onDateDialogClick tells them apart by the
	 * button code.
	 */
	DialogInterface.OnClickListener dateDialogListener = (dialog, which) -> onDateDialogClick(dialog, which);

	private void onDateDialogClick( DialogInterface dialog, int which )
	{
		// Only an exact DateTimeDialog is handled, because the cast below needs it; the neutral
		// button leaves the date unchanged.
		if (dialog.getClass() == DateTimeDialog.class) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					setNoteDate(((DateTimeDialog) dialog).getDateTime());
					break;

				default:
					// neutral click : exit the dialog box
					break;
			}
		}
	}

	/**
	 * Updates visibility state of the correct density elements based on the availability of
	 * density and temperature values.
	 */
	private void updateCorrectDensityVisibility()
	{
		// The checkbox is offered only when both temperature and density hold numbers.
		boolean showCorrectDensity = (!Double.isNaN(temperature) && !Double.isNaN(density));
		int correctDensityViewState = (showCorrectDensity) ? View.VISIBLE : View.GONE;
		correctDensityLabel.setVisibility(correctDensityViewState);
		correctDensityCheckBox.setVisibility(correctDensityViewState);

		updateCalibrationViews();
	}

	/**
	 * Recalculates corrected density if possible
	 */
	private void updateCorrectedDensity()
	{
		// When correction is impossible the view is cleared, so it never shows a value left over
		// from earlier inputs.
		String densityText = "";

		// Check if we have the necessary fields to calculate a corrected density
		if (correctDensityCheckBox.isChecked() && correctDensityCheckBox.getVisibility() == View.VISIBLE
				&& !Double.isNaN(temperature)
				&& !Double.isNaN(density)
				&& !Double.isNaN(calibrationTemperature)) {

			// Spinner positions are passed as the unit codes for density, measured temperature and
			// calibration temperature.
			final Double correctedDensity = DataUtils
					.correctDensity(density, densityUnitSpinner.getSelectedItemPosition(), temperature, temperatureUnitSpinner.getSelectedItemPosition(), calibrationTemperature, calibTemperatureUnitSpinner.getSelectedItemPosition());
			densityText = DataUtils.formatDecimals(correctedDensity, 4);
		}
		correctedDensityView.setText(densityText);
	}

	private void updateCalibrationViews()
	{
		// A checked but hidden checkbox still hides the calibration views. For example, clearing
		// density hides the box, which hides these views and blanks the corrected value.
		boolean enableCalibration = (correctDensityCheckBox.isChecked() && correctDensityCheckBox.getVisibility() == View.VISIBLE);
		int calibrationViewState = (enableCalibration) ? View.VISIBLE : View.GONE;
		calibTemperatureLabel.setVisibility(calibrationViewState);
		calibTemperatureEdit.setVisibility(calibrationViewState);
		calibTemperatureUnitLabel.setVisibility(calibrationViewState);
		calibTemperatureUnitSpinner.setVisibility(calibrationViewState);
		correctedDensityLabel.setVisibility(calibrationViewState);
		correctedDensityView.setVisibility(calibrationViewState);
		// Always called last, so the corrected value is recomputed against the visibility just
		// set.
		updateCorrectedDensity();
	}

	private void onCorrectDensityToggled(CompoundButton buttonView, boolean isChecked)
	{
		updateCalibrationViews();
	}

	private void setNoteDate( Date d )
	{
		noteDate = d;
		// A null date leaves the view empty, which the Save check treats as a missing date.
		if( d != null )
			dateView.setText(DataUtils.dateTimeFormat.format(d.getTime()));
		else
			dateView.setText("");
	}

	private void setupActionBar()
	{
		// Up navigation is handled in onOptionsItemSelected through android.R.id.home, which calls
		// navigateBack.
		ActionBar actionBar = this.getSupportActionBar();
		// Show the Up button in the action bar
		if( actionBar != null )
			actionBar.setDisplayHomeAsUpEnabled(true);
	}
}
