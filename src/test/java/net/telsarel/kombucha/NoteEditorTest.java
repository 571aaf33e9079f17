/*
 * Drives the note editor through Robolectric against a database that SeededDatabase.fresh reseeds
 * before every test. The Editor subclass records the Up intent instead of navigating, so a
 * non-null up means a save or delete finished and null means the editor stayed open. Results are
 * read back through the content resolver: notesOf counts a brew's notes and note loads one note
 * row. Seeded brew 1 holds three notes. The premium flag in App.state decides whether saving
 * writes a row or offers the premium dialog.
 */
package net.telsarel.kombucha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import app.brew.BrewNote;
import app.brew.BrewNotesTable.BrewNoteColumns;
import app.ui.BecomePremiumDialogFragment;
import ui.datetime.DateTimeDialog;

/** Adding, editing and deleting a brew note with its readings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class NoteEditorTest {
    /**
     * The resolver goes through the app's content provider, so it sees the same rows the
     * activities write.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void freshDatabase() throws Exception {
        // Reseeding before each test keeps counts such as brew 1's three notes independent of test
        // order.
        SeededDatabase.fresh();
    }

    /** Keeps the Up intent, which Robolectric's navigateUpTo drops. */
    public static class Editor extends EditNoteActivity {
        /**
         * Stays null until the editor navigates up, which is how the tests tell a finished save or
         * delete from a refused one.
         */
        Intent up;

        @Override
        public boolean navigateUpTo(Intent upIntent) {
            up = upIntent;
            // Super is not called, so the activity never really leaves and can still be inspected;
            // returning true reports the navigation as done.
            return true;
        }
    }

    /**
     * Only the brew id is given and no note id, so the editor opens in create mode, as the later
     * count of four notes after saving shows.
     */
    private static Editor newNote(long brewId) {
        // The brew id is passed as a long, so it is found only by getLongExtra; the key must match
        // the one the editor reads.
        Intent intent = new Intent().putExtra("net.telsarel.kombucha.BREW_ID", brewId);
        return Robolectric.buildActivity(Editor.class, intent).setup().get();
    }

    /**
     * setText fires the field's text watchers, so validation such as the density error runs at
     * once, before any save.
     */
    private static void type(Editor editor, int id, String text) {
        ((EditText) editor.findViewById(id)).setText(text);
    }

    /**
     * try-with-resources closes the cursor; the result is the number of note rows whose brew_id
     * matches.
     */
    private int notesOf(long brewId) {
        try (Cursor c = resolver.query(BrewNoteColumns.CONTENT_URI, null, "brew_id=?", new String[]{Long.toString(brewId)}, null)) {
            return c.getCount();
        }
    }

    /**
     * The caller must close the returned cursor; it is already on its first row, and if the id has
     * no row, moveToFirst returns false and the getters then throw.
     */
    private Cursor note(long id) {
        Cursor c = resolver.query(BrewNoteColumns.uriForId(id), null, null, null, null);
        c.moveToFirst();
        return c;
    }

    @Test
    public void anUnpaidUserIsOfferedPremiumAndNothingIsSaved() {
        Editor editor = newNote(1);
        type(editor, R.id.edtEditNoteTemperature, "20");
        type(editor, R.id.edtEditNotePH, "3.2");
        shadowOf(editor).clickMenuItem(R.id.menu_save_note);
        // Idling the main looper lets the dialog fragment's transaction commit, so
        // findFragmentByTag can see it.
        ShadowLooper.idleMainLooper();

        assertTrue(editor.getSupportFragmentManager().findFragmentByTag("fragment_become_premium") instanceof BecomePremiumDialogFragment);
        assertNull(editor.up);
        // Still the seeded three: the refused save wrote nothing.
        assertEquals(3, notesOf(1));
    }

    @Test
    public void aPremiumUserAddsEditsAndDeletesANote() {
        // With premium set, saving writes the note instead of showing the premium offer.
        App.state.setPremium(true);
        // the notes page's button opens the editor for a new note of the brew
        Intent brew = new Intent().putExtra("net.telsarel.kombucha.BREW_ID", 1L);
        ViewBrewActivity notesPage = Robolectric.buildActivity(ViewBrewActivity.class, brew).setup().get();
        notesPage.findViewById(R.id.fabAddParameter).performClick();
        // Robolectric records the started intent but launches nothing, so the editor is built from
        // that intent by hand.
        Intent add = shadowOf(notesPage).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), add.getComponent().getClassName());
        Editor editor = Robolectric.buildActivity(Editor.class, add).setup().get();

        // the date button opens the date and time dialog
        editor.findViewById(R.id.btnEditNoteDate).performClick();
        // The cast fails with a ClassCastException if the date button opened a dialog of another
        // type.
        DateTimeDialog dialog = (DateTimeDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.datePickerInDialog)).updateDate(2030, 0, 15);
        ((TimePicker) dialog.findViewById(R.id.timePickerInDialog)).setHour(10);
        ((TimePicker) dialog.findViewById(R.id.timePickerInDialog)).setMinute(30);
        // DatePicker months count from zero, so month 0 is January; the expected label puts two
        // spaces between the date and the time.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("15-Jan-2030  10:30", ((TextView) editor.findViewById(R.id.tvEditNoteDate)).getText().toString());

        type(editor, R.id.edtEditNoteTemperature, "20");
        type(editor, R.id.edtEditNoteDensity, "1.050");
        type(editor, R.id.edtEditNotePH, "3.2");
        type(editor, R.id.tvEditNoteNote, "Tastes fine");
        shadowOf(editor).clickMenuItem(R.id.menu_save_note);

        // back to the brew's notes page
        Intent up = editor.up;
        assertEquals(ViewBrewActivity.class.getName(), up.getComponent().getClassName());
        assertEquals(1, up.getLongExtra("net.telsarel.kombucha.BREW_ID", 0));
        // The Up intent carries the brew id, a page index of 5 and the new note's id; the note id
        // is what lets the test read the row back.
        assertEquals(5, up.getIntExtra("net.telsarel.kombucha.ACTIVITY_PAGE", 0));
        long noteId = up.getLongExtra("net.telsarel.kombucha.BREW_NOTE_ID", 0);
        assertEquals("The note has been created", ShadowToast.getTextOfLatestToast());
        try (Cursor c = note(noteId)) {
            assertEquals(1, c.getLong(c.getColumnIndexOrThrow("brew_id")));
            assertEquals(1, BrewNote.fromCursor(c).getBrewId());
            assertEquals(20, c.getDouble(c.getColumnIndexOrThrow("brew_temperature")), 0);
            // Unit 0 is the first entry of param_units_temp, which is the label the list row shows
            // after the temperature below.
            assertEquals(0, c.getInt(c.getColumnIndexOrThrow("brew_temperature_unit")));
            // The typed "1.050" is stored as 1.05; both parse to the same double, so an exact
            // comparison with delta 0 holds.
            assertEquals(1.05, c.getDouble(c.getColumnIndexOrThrow("brew_density")), 0);
            assertEquals(3.2, c.getDouble(c.getColumnIndexOrThrow("brew_ph")), 0);
        }

        ViewBrewActivity view = Robolectric.buildActivity(ViewBrewActivity.class, up).setup().get();
        // Waits for the brew view's asynchronous loads, so the pager and the note list are filled
        // before they are read.
        Idle.untilLoaded();
        assertEquals(1, ((ViewPager) view.findViewById(R.id.pager_brew_view)).getCurrentItem());
        RecyclerView notes = view.findViewById(R.id.rvBrewViewerParameterList);
        // Four rows: the three seeded notes plus the one just saved.
        assertEquals(4, notes.getAdapter().getItemCount());
        View row = notes.findViewHolderForAdapterPosition(0).itemView;
        String celsius = view.getResources().getStringArray(R.array.param_units_temp)[0];
        assertEquals("20 " + celsius, ((TextView) row.findViewById(R.id.tvViewBrewParamTemp)).getText().toString());
        assertEquals("3.2", ((TextView) row.findViewById(R.id.tvViewBrewParamPH)).getText().toString());
        // compared with the brew's first reading, 22 °Brix
        assertEquals("6.18%", ((TextView) row.findViewById(R.id.tvViewBrewParamABV)).getText().toString());

        // tapping the note opens it in the editor
        row.performClick();
        // Tapping the row starts the editor with that note's id instead of a brew id, so it opens
        // in edit mode.
        Intent edit = shadowOf(view).getNextStartedActivity();
        assertEquals(EditNoteActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(noteId, edit.getLongExtra("net.telsarel.kombucha.BREW_NOTE_ID", 0));
        editor = Robolectric.buildActivity(Editor.class, edit).setup().get();
        // Fields are reloaded from the saved row, including pH and the chosen date.
        assertEquals("3.2", ((EditText) editor.findViewById(R.id.edtEditNotePH)).getText().toString());
        assertEquals("15-Jan-2030  10:30", ((TextView) editor.findViewById(R.id.tvEditNoteDate)).getText().toString());

        // a pH of 15 is refused
        type(editor, R.id.edtEditNotePH, "15");
        shadowOf(editor).clickMenuItem(R.id.menu_save_note);
        // The error is set on the pH field itself; the save stops there, so Up stays null and the
        // stored pH is still 3.2.
        assertEquals("The pH must be between 0 and 14", ((EditText) editor.findViewById(R.id.edtEditNotePH)).getError().toString());
        assertEquals("Correct the fields marked with an error",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textview)).getText().toString());
        assertNull(editor.up);
        try (Cursor c = note(noteId)) {
            assertEquals(3.2, c.getDouble(c.getColumnIndexOrThrow("brew_ph")), 0);
        }

        // The same editor is reused: once the field is valid, the same save menu item succeeds.
        type(editor, R.id.edtEditNotePH, "3.4");
        shadowOf(editor).clickMenuItem(R.id.menu_save_note);
        assertEquals(1, editor.up.getLongExtra("net.telsarel.kombucha.BREW_ID", 0));
        assertEquals(noteId, editor.up.getLongExtra("net.telsarel.kombucha.BREW_NOTE_ID", 0));
        // Still four, so editing updated the existing row rather than adding a note.
        assertEquals(4, notesOf(1));
        try (Cursor c = note(noteId)) {
            assertEquals(3.4, c.getDouble(c.getColumnIndexOrThrow("brew_ph")), 0);
            // The note text typed at creation survives a save that changed only the pH.
            assertEquals("Tastes fine", c.getString(c.getColumnIndexOrThrow("brew_note")));
        }

        // delete, after the confirmation
        editor = Robolectric.buildActivity(Editor.class, edit).setup().get();
        shadowOf(editor).clickMenuItem(R.id.menu_delete_note);
        ShadowLooper.idleMainLooper();
        // The delete waits for confirmation: while the dialog is open the count is unchanged.
        assertEquals(4, notesOf(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming removes the note, bringing brew 1 back to its seeded three.
        assertEquals(3, notesOf(1));
        assertEquals(1, editor.up.getLongExtra("net.telsarel.kombucha.BREW_ID", 0));
        assertEquals(5, editor.up.getIntExtra("net.telsarel.kombucha.ACTIVITY_PAGE", 0));
    }

    @Test
    public void densityRangeCorrectionAndCancelledDelete() {
        App.state.setPremium(true);
        Editor editor = newNote(1);
        EditText density = editor.findViewById(R.id.edtEditNoteDensity);

        // a specific gravity above 1.5 is refused, as Brix it is fine
        type(editor, R.id.edtEditNoteDensity, "1.6");
        // The error appears while typing, before any save, because the watcher validates on each
        // change.
        assertEquals("The specific gravity must be between 1.000 and 1.500", density.getError().toString());
        shadowOf(editor).clickMenuItem(R.id.menu_save_note);
        assertNull(editor.up);
        // A save with a marked field writes nothing, so the count stays at three.
        assertEquals(3, notesOf(1));
        type(editor, R.id.edtEditNoteDensity, "0.5");
        ((Spinner) editor.findViewById(R.id.spinEditNoteDensityUnit)).setSelection(1);
        // Spinner selection callbacks are posted, so the looper must run before the field is
        // checked against the new unit's range; the same "0.5" is now refused under the 1 to 100
        // range.
        ShadowLooper.idleMainLooper();
        assertEquals("The density must be between 1 and 100", density.getError().toString());

        // 1.0197 SG read at 25 °C is 1.0208 at a calibration temperature of 20 °C
        ((Spinner) editor.findViewById(R.id.spinEditNoteDensityUnit)).setSelection(0);
        // Switching back to position 0 restores the specific-gravity range before the valid
        // reading is typed.
        ShadowLooper.idleMainLooper();
        type(editor, R.id.edtEditNoteTemperature, "25");
        type(editor, R.id.edtEditNoteDensity, "1.0197");
        // 1.0197 lies within 1.000 to 1.500, so the error is cleared.
        assertNull(density.getError());
        CheckBox correct = editor.findViewById(R.id.cbxEditNoteCorrectDensityOrNot);
        assertEquals(View.VISIBLE, correct.getVisibility());
        // At this point the correction box is offered, while the calibration temperature field
        // stays gone until the box is checked.
        assertEquals(View.GONE, editor.findViewById(R.id.edtEditNoteCalibTemperature).getVisibility());
        correct.setChecked(true);
        type(editor, R.id.edtEditNoteCalibTemperature, "20");
        // Typing the calibration temperature recomputes the corrected value on screen, without any
        // save.
        assertEquals("1.0208", ((TextView) editor.findViewById(R.id.edtEditNoteCorrectedDensity)).getText().toString());
        shadowOf(editor).clickMenuItem(R.id.menu_save_note);
        long noteId = editor.up.getLongExtra("net.telsarel.kombucha.BREW_NOTE_ID", 0);
        try (Cursor c = note(noteId)) {
            assertEquals(20, c.getDouble(c.getColumnIndexOrThrow("brew_calibration_temperature")), 0);
            // The corrected density is computed rather than typed, so it is compared within 0.0001
            // instead of exactly.
            assertEquals(1.0208, c.getDouble(c.getColumnIndexOrThrow("brew_density_corrected")), 0.0001);
        }

        // a cancelled delete keeps the note and the editor
        Intent edit = new Intent().putExtra("net.telsarel.kombucha.BREW_NOTE_ID", noteId);
        editor = Robolectric.buildActivity(Editor.class, edit).setup().get();
        // The box comes back checked, restored from the saved calibration data.
        assertTrue(((CheckBox) editor.findViewById(R.id.cbxEditNoteCorrectDensityOrNot)).isChecked());
        shadowOf(editor).clickMenuItem(R.id.menu_delete_note);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Cancelling neither navigates up nor deletes: Up stays null and brew 1 keeps four notes.
        assertNull(editor.up);
        assertEquals(4, notesOf(1));
    }
}
