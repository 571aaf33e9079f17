/*
 * Defines the brew notes table, its content URI, column names and projections, and the SQL run on
 * database creation and upgrade. onCreate builds the base table, two indexes, a view that adds
 * derived columns, and three seed notes. The derived columns are a corrected-density flag and the
 * original density with its unit; they exist only in the view, which is why ALL_COLUMNS lists
 * names the table lacks. BrewNote.fromCursor reads from either source and leaves the view-only
 * fields null when they are absent.
 */
package app.brew;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import net.telsarel.kombucha.App;

import app.util.DataUtils;

public abstract class BrewNotesTable {

	/**
	 * Lists only base-table columns, so it works against the table. ALL_COLUMNS adds the three
	 * view-derived columns and needs the view.
	 */
	public static final String[] DEFAULT_COLUMNS = {
		BrewNoteColumns._ID,
		BrewNoteColumns.BREW_ID,
        BrewNoteColumns.BREW_NOTE_DATE,
        BrewNoteColumns.BREW_NOTE_TEXT,
        BrewNoteColumns.BREW_PH,
        BrewNoteColumns.BREW_TEMPERATURE,
        BrewNoteColumns.BREW_TEMPERATURE_UNIT,
        BrewNoteColumns.BREW_DENSITY,
        BrewNoteColumns.BREW_DENSITY_UNIT,
        BrewNoteColumns.BREW_CALIBRATION_TEMPERATURE,
        BrewNoteColumns.BREW_CALIBRATION_TEMPERATURE_UNIT,
        BrewNoteColumns.BREW_DENSITY_CORRECTED
    };
        
    public static final String[] ALL_COLUMNS = {
        BrewNoteColumns._ID,
        BrewNoteColumns.BREW_ID,
        BrewNoteColumns.BREW_NOTE_DATE,
        BrewNoteColumns.BREW_NOTE_TEXT,
        BrewNoteColumns.BREW_PH,
        BrewNoteColumns.BREW_TEMPERATURE,
        BrewNoteColumns.BREW_TEMPERATURE_UNIT,
        BrewNoteColumns.BREW_DENSITY,
        BrewNoteColumns.BREW_DENSITY_UNIT,
        BrewNoteColumns.BREW_CORRECT_DENSITY,
        BrewNoteColumns.BREW_CALIBRATION_TEMPERATURE,
        BrewNoteColumns.BREW_CALIBRATION_TEMPERATURE_UNIT,
        BrewNoteColumns.BREW_ORIGINAL_DENSITY,
        BrewNoteColumns.BREW_ORIGINAL_DENSITY_UNITS,
        BrewNoteColumns.BREW_DENSITY_CORRECTED
   };
    
	public static abstract class BrewNoteColumns implements BaseColumns {
		
	    static final Uri baseUri = Uri.parse("content://net.telsarel.kombucha.contentprovider.brewnotescontentprovider");

        /**
         * The last path segment doubles as the table name. With "_view" appended it is also the
         * view name that onUpgrade drops.
         */
        public static final Uri CONTENT_URI = baseUri.buildUpon()
                .appendPath("brew_notes")
                .build();
        
        /**
         * Appends the row id as one more path segment of CONTENT_URI.
         */
        public static Uri uriForId(long id){
        	return CONTENT_URI.buildUpon().appendPath(Long.toString(id)).build();
        }

		public static final String BREW_ID = "brew_id";
        public static final String BREW_NOTE_TEXT = "brew_note";
        public static final String BREW_NOTE_DATE = "brew_note_date";
        public static final String BREW_PH = "brew_ph";
        public static final String BREW_TEMPERATURE = "brew_temperature";
        public static final String BREW_TEMPERATURE_UNIT = "brew_temperature_unit";
        public static final String BREW_DENSITY = "brew_density";
        public static final String BREW_DENSITY_UNIT = "brew_density_unit";
        public static final String BREW_CORRECT_DENSITY = "brew_correct_density";
        public static final String BREW_CALIBRATION_TEMPERATURE = "brew_calibration_temperature";
        public static final String BREW_CALIBRATION_TEMPERATURE_UNIT = "brew_calibration_temperature_unit";
        public static final String BREW_ORIGINAL_DENSITY = "brew_original_density";
        public static final String BREW_ORIGINAL_DENSITY_UNITS = "brew_original_density_units";
        public static final String BREW_DENSITY_CORRECTED = "brew_density_corrected";
    }
	
	static void onCreate(SQLiteDatabase db) {
        App.getContext();

		// brew_id must reference an existing brew and follows it on update or delete when SQLite
		// foreign keys are enabled. The note date is required and stored as an integer, so date
		// comparisons in the view are numeric.
		db.execSQL(
			"create table " +
	    		BrewNotesTable.BrewNoteColumns.CONTENT_URI.getLastPathSegment() + "(" +
	    		BrewNotesTable.BrewNoteColumns._ID + "  integer primary key autoincrement, " +
                BrewNotesTable.BrewNoteColumns.BREW_ID + " integer not null references brews (_id) on update cascade on delete cascade," +
                BrewNotesTable.BrewNoteColumns.BREW_NOTE_DATE + " integer not null," +
	    		BrewNotesTable.BrewNoteColumns.BREW_NOTE_TEXT + " text," +
	    		BrewNotesTable.BrewNoteColumns.BREW_PH + " real," +
	    		BrewNotesTable.BrewNoteColumns.BREW_TEMPERATURE + " real," +
	    		BrewNotesTable.BrewNoteColumns.BREW_TEMPERATURE_UNIT + " integer," +
	    		BrewNotesTable.BrewNoteColumns.BREW_DENSITY + " real," +
	    		BrewNotesTable.BrewNoteColumns.BREW_DENSITY_UNIT + " integer," +
	    		BrewNotesTable.BrewNoteColumns.BREW_CALIBRATION_TEMPERATURE + " real," +
	    		BrewNotesTable.BrewNoteColumns.BREW_CALIBRATION_TEMPERATURE_UNIT + " integer," +
	    		BrewNotesTable.BrewNoteColumns.BREW_DENSITY_CORRECTED + " real" +
	    		");");
		// The (brew_id, date) index matches the view's correlated subqueries, which filter by brew
		// and compare and order by date.
		db.execSQL(
	    	"create index idx_notes_brew_date on " + 
	    		BrewNotesTable.BrewNoteColumns.CONTENT_URI.getLastPathSegment() + "(" +
	    		BrewNotesTable.BrewNoteColumns.BREW_ID + "," +
	    		BrewNotesTable.BrewNoteColumns.BREW_NOTE_DATE +
	    		");");
		// Orders notes by date alone, newest first, regardless of brew.
		db.execSQL(
	    	"create index idx_notes_brew_date_desc on " + 
	    		BrewNotesTable.BrewNoteColumns.CONTENT_URI.getLastPathSegment() + "(" +
	    		BrewNotesTable.BrewNoteColumns.BREW_NOTE_DATE + " desc" +
	    		");"
		);

        // The view repeats every base column and appends three computed ones. The flag is 1
        // whenever a calibration temperature is stored, whether or not a corrected density exists.
        // Both original-density subqueries share one filter and ordering, so value and unit come
        // from the same note. That note is the earliest note of the same brew, dated strictly
        // before this one, that has a raw or corrected density, and its corrected value wins over
        // the raw one. A note without a raw density, or with no earlier reading, gets NULL for
        // both.
        db.execSQL(
			"create view brew_notes_view as select " +
			"b." + BrewNotesTable.BrewNoteColumns._ID +
            ", b." + BrewNotesTable.BrewNoteColumns.BREW_ID +
            ", b." + BrewNotesTable.BrewNoteColumns.BREW_NOTE_DATE +
	    	", b." + BrewNotesTable.BrewNoteColumns.BREW_NOTE_TEXT +
            ", b." + BrewNotesTable.BrewNoteColumns.BREW_PH +
	    	",b." + BrewNotesTable.BrewNoteColumns.BREW_TEMPERATURE +
	    	", b." + BrewNotesTable.BrewNoteColumns.BREW_TEMPERATURE_UNIT +
	    	", b." + BrewNotesTable.BrewNoteColumns.BREW_DENSITY +
	    	", b." + BrewNotesTable.BrewNoteColumns.BREW_DENSITY_UNIT +
	    	", b." + BrewNotesTable.BrewNoteColumns.BREW_CALIBRATION_TEMPERATURE +
	    	", b." + BrewNotesTable.BrewNoteColumns.BREW_CALIBRATION_TEMPERATURE_UNIT +
            ", b." + BrewNotesTable.BrewNoteColumns.BREW_DENSITY_CORRECTED + "," +

			// determine whether to use corrected density
			" (case when b." + BrewNotesTable.BrewNoteColumns.BREW_CALIBRATION_TEMPERATURE + " is not null " +
			"then 1 else 0 end) as " + BrewNotesTable.BrewNoteColumns.BREW_CORRECT_DENSITY + "," +

			// get original density
			" (case when b." + BrewNotesTable.BrewNoteColumns.BREW_DENSITY + " is not null then " +
			"(select coalesce(c." + BrewNotesTable.BrewNoteColumns.BREW_DENSITY_CORRECTED + ", " + "c." + BrewNotesTable.BrewNoteColumns.BREW_DENSITY + ")" +
			"from " + BrewNotesTable.BrewNoteColumns.CONTENT_URI.getLastPathSegment() + " as c " +
			"where c." + BrewNotesTable.BrewNoteColumns.BREW_ID + " = b." + BrewNotesTable.BrewNoteColumns.BREW_ID +
			"    and c." + BrewNotesTable.BrewNoteColumns.BREW_NOTE_DATE + " < b." + BrewNotesTable.BrewNoteColumns.BREW_NOTE_DATE +
			"    and (c." + BrewNotesTable.BrewNoteColumns.BREW_DENSITY_CORRECTED + " is not null" +
			"        or c." + BrewNotesTable.BrewNoteColumns.BREW_DENSITY + " is not null) order by c." + BrewNotesTable.BrewNoteColumns.BREW_ID + ", c." + BrewNotesTable.BrewNoteColumns.BREW_NOTE_DATE +
			" limit 1) else null end) as " + BrewNotesTable.BrewNoteColumns.BREW_ORIGINAL_DENSITY + "," +

			// get original density unit
			" (case when b." + BrewNotesTable.BrewNoteColumns.BREW_DENSITY + " is not null then " +
			"(select c." + BrewNotesTable.BrewNoteColumns.BREW_DENSITY_UNIT +
	        " from " + BrewNotesTable.BrewNoteColumns.CONTENT_URI.getLastPathSegment() + " as c " +
	        "where c." + BrewNotesTable.BrewNoteColumns.BREW_ID + " = b." + BrewNotesTable.BrewNoteColumns.BREW_ID +
	        "    and c." + BrewNotesTable.BrewNoteColumns.BREW_NOTE_DATE + " < b." + BrewNotesTable.BrewNoteColumns.BREW_NOTE_DATE +
	        "    and (c." + BrewNotesTable.BrewNoteColumns.BREW_DENSITY_CORRECTED + " is not null" +
	        "        or c." + BrewNotesTable.BrewNoteColumns.BREW_DENSITY + " is not null) order by c." + BrewNotesTable.BrewNoteColumns.BREW_ID + ", c." + BrewNotesTable.BrewNoteColumns.BREW_NOTE_DATE +
	        " limit 1) else null end) as " + BrewNotesTable.BrewNoteColumns.BREW_ORIGINAL_DENSITY_UNITS +
            
			"  from " + BrewNotesTable.BrewNoteColumns.CONTENT_URI.getLastPathSegment() + " as b;"
			);

        // One timestamp is taken so that all three seed notes are placed relative to the same
        // instant.
        java.util.Date startDate = new java.util.Date();

		// Each select reads from brews with _id = 1, so the notes are inserted only if brew 1
		// already exists; the brews table must be created and seeded before this runs. UNION
		// matches columns by position, so the aliases are ignored and the value order must follow
		// the column list above. The second and third notes are dated earlier by fixed offsets,
		// which makes the third the oldest. In the view, that third note then supplies the
		// original density 22 with unit 1 for the other two. The texts contain apostrophes and sit
		// inside single quotes, so they pass through DataUtils.escapeSql first.
		db.execSQL("insert into " + 
            BrewNotesTable.BrewNoteColumns.CONTENT_URI.getLastPathSegment() +
            "("+
            BrewNotesTable.BrewNoteColumns.BREW_ID + "," +
            BrewNotesTable.BrewNoteColumns.BREW_NOTE_DATE + "," +
            BrewNotesTable.BrewNoteColumns.BREW_NOTE_TEXT + "," +
            BrewNotesTable.BrewNoteColumns.BREW_PH + "," +
            BrewNotesTable.BrewNoteColumns.BREW_TEMPERATURE + "," +
            BrewNotesTable.BrewNoteColumns.BREW_TEMPERATURE_UNIT + "," +
            BrewNotesTable.BrewNoteColumns.BREW_DENSITY + "," +
            BrewNotesTable.BrewNoteColumns.BREW_DENSITY_UNIT + "," +
            BrewNotesTable.BrewNoteColumns.BREW_CALIBRATION_TEMPERATURE + "," +
            BrewNotesTable.BrewNoteColumns.BREW_CALIBRATION_TEMPERATURE_UNIT + "," +
            BrewNotesTable.BrewNoteColumns.BREW_DENSITY_CORRECTED +
            ") " +

			" select 1 as brewID," +
            DataUtils.dateToLong(startDate).toString() + ",'" + DataUtils.escapeSql("I'm excited that it'll be ready soon!") + "' as title,3.4 as ph,25 as temperature,0 as temperature_unit,1.0197 as density, 0 as density_unit, 20 as calib_temp, 0 as calib_temp_unit, 1.0208 as density_corrected from brews" +
                " where _id = 1" + 

			" union " + 

			" select 1 as brewID," +
            (DataUtils.dateToLong(startDate) - 450000000L) + ",null as title,4.2 as ph,77 as temperature,1 as temperature_unit,11 as density, 2 as density_unit, 20 as calib_temp, 0 as calib_temp_unit, 11.2814 as density_corrected  from brews" +
                " where _id = 1" + 
            
			" union " + 
            
			" select 1 as brewID," +
            (DataUtils.dateToLong(startDate) - 903600000L) + ",'" + DataUtils.escapeSql("My first reading of parameters... How awesome is that?!?") + "' as title,5 as ph,73 as temperature,1 as temperature_unit,22 as density, 1 as density_unit, null as calib_temp, null as calib_temp_unit, null as density_corrected  from brews" +
                " where _id = 1" + 

            ";");
    }

	static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Below version 62 the view and table are dropped and rebuilt by onCreate, which loses
		// stored notes and inserts the seed notes again. Later versions are left as they are. The
		// view name is rebuilt here from the table name plus "_view" and must match the name that
		// onCreate gives it.
		if(oldVersion < 62){
			Log.w(BrewNotesTable.class.getName(),
					"Upgrading database from version " + oldVersion + " to " + newVersion
					+ ", which will destroy all old data");
			
			db.execSQL("DROP VIEW IF EXISTS " + BrewNotesTable.BrewNoteColumns.CONTENT_URI.getLastPathSegment() + "_view");
	
			db.execSQL("DROP TABLE IF EXISTS " + 
					BrewNotesTable.BrewNoteColumns.CONTENT_URI.getLastPathSegment());

			onCreate(db);
		}

	}

}
