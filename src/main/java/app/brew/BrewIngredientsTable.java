/*
 * Defines the brew-ingredient link table: its content URI, column names and projections, and the
 * schema steps run when the database is created or upgraded. The table name is taken from the last
 * path segment of CONTENT_URI, so changing that path renames the table in every statement here.
 * onCreate builds the table, a view that joins in ingredient and unit titles, and five seed rows.
 * onUpgrade either rebuilds everything or prunes rows, depending on the old version.
 */
package app.brew;

import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

public abstract class BrewIngredientsTable {

	/**
	 * Lists the same six base-table columns as ALL_COLUMNS; the view-only title columns are in
	 * neither.
	 */
	public static final String[] DEFAULT_COLUMNS = {BrewIngredientColumns._ID,
		BrewIngredientColumns.BREW_ID,
		BrewIngredientColumns.INGREDIENT_ID,
		BrewIngredientColumns.INGREDIENT_QUANTITY,
		BrewIngredientColumns.INGREDIENT_QUANTITY_FRACTION,
		BrewIngredientColumns.INGREDIENT_UNIT};

    public static final String[] ALL_COLUMNS = {BrewIngredientColumns._ID,
            BrewIngredientColumns.BREW_ID,
            BrewIngredientColumns.INGREDIENT_ID,
            BrewIngredientColumns.INGREDIENT_QUANTITY,
            BrewIngredientColumns.INGREDIENT_QUANTITY_FRACTION,
            BrewIngredientColumns.INGREDIENT_UNIT};

	public static abstract class BrewIngredientColumns implements BaseColumns {
		
	    static final Uri baseUri = Uri.parse("content://net.telsarel.kombucha.contentprovider.brewingredientscontentprovider");

        public static final Uri CONTENT_URI = baseUri.buildUpon()
                .appendPath("brew_ingredients")
                .build();
        
        /**
         * Appends the row id as one more path segment; for example, id 7 gives CONTENT_URI
         * followed by /7.
         */
        public static Uri uriForId(long id){
        	return CONTENT_URI.buildUpon().appendPath(Long.toString(id)).build();
        }

		public static final String BREW_ID = "brew_id";
        public static final String INGREDIENT_ID = "ingredient_id";
        public static final String INGREDIENT_QUANTITY = "ingredient_quantity";
        public static final String INGREDIENT_QUANTITY_FRACTION = "ingredient_quantity_fraction";
        public static final String INGREDIENT_UNIT = "ingredient_unit";

    }
	
	static void onCreate(SQLiteDatabase db) {
		// The unique pair (brew_id, ingredient_id) lets an ingredient appear at most once per
		// brew, and a second insert of the same pair fails. The references clauses cascade updates
		// and deletes from brews, ingredients and units, which SQLite applies only when foreign
		// key enforcement is on for the connection.
		db.execSQL("create table " + 
	    		BrewIngredientsTable.BrewIngredientColumns.CONTENT_URI.getLastPathSegment() + 
	    		"(" + 
	    		BrewIngredientsTable.BrewIngredientColumns._ID + "  integer primary key autoincrement, " +
				BrewIngredientsTable.BrewIngredientColumns.BREW_ID + " int not null references brews (_id) on update cascade on delete cascade,"+
                BrewIngredientsTable.BrewIngredientColumns.INGREDIENT_ID + " int not null references ingredients (_id) on update cascade on delete cascade,"+
                BrewIngredientsTable.BrewIngredientColumns.INGREDIENT_QUANTITY + " real not null," + 
                BrewIngredientsTable.BrewIngredientColumns.INGREDIENT_QUANTITY_FRACTION + " int,"+
                BrewIngredientsTable.BrewIngredientColumns.INGREDIENT_UNIT + " int not null references units (_id) on update cascade on delete cascade," +
                "unique (" + 
                BrewIngredientsTable.BrewIngredientColumns.BREW_ID + "," +
                BrewIngredientsTable.BrewIngredientColumns.INGREDIENT_ID +
                ")"+
                ");");

		// Uses inner joins, so a link row whose ingredient or unit row is missing does not appear
		// in the view. It selects b.* and adds ingredient_title, ingredient_description and
		// unit_title, the names that BrewIngredient.fromCursor looks for.
		db.execSQL(
			"create view brewIngredientsView as "+
			"select b.*,"+
			"bs.ingredient_title," +
            "bs.ingredient_description," +
			"u.unit_title from " +
			BrewIngredientsTable.BrewIngredientColumns.CONTENT_URI.getLastPathSegment() + " as b "+
			" join ingredients as bs" +
			"   on b." + BrewIngredientsTable.BrewIngredientColumns.INGREDIENT_ID + " = bs._id" +
			" join units as u" +
			"   on b." + BrewIngredientsTable.BrewIngredientColumns.INGREDIENT_UNIT + " = u._id" +
		";");

        // Seeds five rows for brew 4 with fixed ids 1 to 5; two of them carry a NULL fraction.
        // Because the ids are explicit, running this against a table that already holds those ids
        // fails on the primary key.
        db.execSQL("insert into " +
        	BrewIngredientColumns.CONTENT_URI.getLastPathSegment() +
            "(" + BrewIngredientColumns._ID + "," +
            BrewIngredientColumns.BREW_ID + "," +
            BrewIngredientColumns.INGREDIENT_ID + "," +
            BrewIngredientColumns.INGREDIENT_QUANTITY + "," +
            BrewIngredientColumns.INGREDIENT_QUANTITY_FRACTION + "," +
            BrewIngredientColumns.INGREDIENT_UNIT + ")" +
			" select 1 as colID,"+
            "4 as brewID," +
            "1 as ingredientId, 1 as quantity, 4 as fraction, 3 as units" +
			" union select 2 as colID,"+
            "4 as brewID," +
            "8 as ingredientId, 3 as quantity, 4 as fraction, 17 as units" +
			" union select 3 as colID,"+
            "4 as brewID," +
            "13 as ingredientId, 2 as quantity, null as fraction, 25 as units" +
			" union select 4 as colID,"+
            "4 as brewID," +
            "11 as ingredientId, 1 as quantity, 4 as fraction, 17 as units" +
			" union select 5 as colID,"+
            "4 as brewID," +
            "44 as ingredientId, 1 as quantity, null as fraction, 14 as units" +
        " ");
	}

	static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Below version 23 the view is dropped before the table it reads. Both are then recreated
		// by onCreate with its seed rows, so all stored links are lost.
		if(oldVersion < 23){
			Log.w(BrewIngredientsTable.class.getName(),
					"Upgrading database from version " + oldVersion + " to " + newVersion
					+ ", which will destroy all old data");
			
			db.execSQL("DROP VIEW IF EXISTS brewIngredientsView");
	
			db.execSQL("DROP TABLE IF EXISTS " + 
					BrewIngredientsTable.BrewIngredientColumns.CONTENT_URI.getLastPathSegment());

			onCreate(db);
		}else if(oldVersion < 73){
			db.execSQL("delete from " +
				BrewIngredientColumns.CONTENT_URI.getLastPathSegment() +
				" where " + BrewIngredientColumns.BREW_ID + " <= 6" +
				" and " + BrewIngredientColumns.BREW_ID + " <> 4 ");
		}

	}


}
