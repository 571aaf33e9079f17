/*
 * Defines the brews schema, its read view brewView, and the steps that build and migrate both.
 * createTable makes the table with references to brewtypes, brew_stages and recipes, creates the
 * view that joins each brew to its stage and type titles, and inserts six example brews. onUpgrade
 * either rebuilds everything for databases older than version 23 or applies a run of incremental
 * steps, each guarded by its own version check, so an old database passes through every later step
 * in order. Other classes use the column constants and BrewUri to query brews, as NotifiableBrew
 * does for notifications.
 */
package app.brew;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;
import android.util.Log;

import app.util.DataUtils;
import java.util.Date;

import net.telsarel.kombucha.App;
import net.telsarel.kombucha.R;

/**
 * Database schema for the `brews` table and related metadata view.
 *
 * The table is defined as follows:<br>
 * brews (
 *   _id integer primary key autoincrement,
 *   brew_title text not null collate nocase,
 *   brew_type_id integer not null references brewtypes (_id),
 *   brew_stage_id integer not null references brew_stages (_id),
 *   brew_description text not null,
 *   brew_startDate integer not null,
 *   brew_endDate integer,
 *   brew_rating integer,
 *   brew_recipe_id integer references recipes (_id),
 *   brew_notify integer not null default 0,
 *   brew_minFermentHours integer not null default 0,
 *   brew_maxFermentHours integer not null default 0
 * );
 * <br><br>
 * A brew with a null value for its end date is considered to be in progress.
 */
public abstract class BrewTable {
    // Table columns
    public static final String COLUMN_ID = BaseColumns._ID;

    /**
     * Declared with nocase collation but not unique, so two brews may share a title.
     */
    public static final String COLUMN_TITLE ="brew_title";

    /**
     * Must match an _id in brewtypes; createTable declares it on update cascade and on delete
     * cascade, so deleting a type also deletes its brews.
     */
    public static final String COLUMN_BREWING_TYPE_ID ="brew_type_id";

    /**
     * Must match an _id in brew_stages, with the same cascading update and delete rules as the
     * type column.
     */
    public static final String COLUMN_BREWING_STAGE_ID = "brew_stage_id";

    public static final String COLUMN_DESCRIPTION = "brew_description";

    /**
     * Optional link to recipes; createTable declares it on delete set null, so deleting a recipe
     * keeps the brew and clears this column.
     */
    public static final String COLUMN_RECIPE_ID = "brew_recipe_id";

    /**
     * Stored as an integer; NotifiableBrew treats it as milliseconds when it adds ferment hours to
     * it.
     */
    public static final String COLUMN_START_DATE = "brew_startDate";

    /**
     * Once this is set, the view reports notify as 0 for the brew whatever value is stored.
     */
    public static final String COLUMN_END_DATE = "brew_endDate";

    public static final String COLUMN_RATING = "brew_rating";

    /**
     * A value of 1 asks for ferment notifications, and NotifiableBrew selects rows where it equals
     * 1. The column defaults to 0.
     */
    public static final String COLUMN_NOTIFY = "brew_notify";

    /**
     * Hours after the start before the brew is ready; NotifiableBrew treats 0 as no lower bound.
     */
    public static final String COLUMN_MIN_FERMENT_HOURS = "brew_minFermentHours";

    /**
     * Hours after the start by which the brew should be finished; NotifiableBrew treats 0 as no
     * upper bound.
     */
    public static final String COLUMN_MAX_FERMENT_HOURS = "brew_maxFermentHours";

    /**
     * Projection for the plain table: the twelve columns that createTable declares.
     */
    public static final String[] COLUMNS = {
            COLUMN_ID,
            COLUMN_TITLE,
            COLUMN_DESCRIPTION,
            COLUMN_BREWING_TYPE_ID,
            COLUMN_BREWING_STAGE_ID,
            COLUMN_START_DATE,
            COLUMN_END_DATE,
            COLUMN_RATING,
            COLUMN_RECIPE_ID,
            COLUMN_NOTIFY,
            COLUMN_MIN_FERMENT_HOURS,
            COLUMN_MAX_FERMENT_HOURS
    };

    /**
     * Projection for brewView: the twelve brew columns plus the stage and type titles. Those two
     * titles have distinct names (brew_stage_title and brew_type_title), so they do not clash in
     * the joined result.
     */
    public static final String[] VIEW_COLUMNS = {
            COLUMN_ID,
            COLUMN_TITLE,
            COLUMN_DESCRIPTION,
            COLUMN_BREWING_TYPE_ID,
            COLUMN_BREWING_STAGE_ID,
            COLUMN_START_DATE,
            COLUMN_END_DATE,
            COLUMN_RATING,
            COLUMN_RECIPE_ID,
            COLUMN_NOTIFY,
            COLUMN_MIN_FERMENT_HOURS,
            COLUMN_MAX_FERMENT_HOURS,

            BrewStageTable.COLUMN_TITLE,
            BrewTypeTable.COLUMN_TITLE
    };

    /**
     * URIs for the brews content provider; withId appends the id as a final path segment, so id 5
     * gives the contentUri followed by /5.
     */
    public static abstract class BrewUri implements BaseColumns {
        static final Uri authorityUri = Uri.parse("content://net.telsarel.kombucha.contentprovider.brewscontentprovider");

        public static final Uri contentUri = authorityUri.buildUpon().appendPath("brews").build();

        public static Uri withId(long id) {
            return contentUri.buildUpon().appendPath(Long.toString(id)).build();
        }
    }

    public static final String DATABASE_TABLE = "brews";
    /**
     * Name of the joined view; onUpgrade drops and recreates it whenever the table gains columns
     * the view selects.
     */
    public static final String DATABASE_VIEW = "brewView";

    // Creates the brews table and its view, then inserts the example brews.
    static void createTable(SQLiteDatabase database) {
        Context context = App.getContext();
        // Type and stage references cascade on update and delete, while the recipe reference is
        // set to null on delete. SQLite applies these actions only when foreign-key enforcement is
        // on for the connection.
        String sql = "create table " + DATABASE_TABLE + "(" + COLUMN_ID + "  integer primary key autoincrement, " +
                COLUMN_TITLE + " text not null collate nocase," +
                COLUMN_BREWING_TYPE_ID + " integer not null references " + BrewTypeTable.DATABASE_TABLE + " (" + BrewTypeTable.COLUMN_ID + ") on update cascade on delete cascade," +
                COLUMN_BREWING_STAGE_ID + " integer not null references " + BrewStageTable.DATABASE_TABLE + " (" + BrewStageTable.COLUMN_ID + ") on update cascade on delete cascade," +
                COLUMN_DESCRIPTION + " text not null," +
                COLUMN_START_DATE + " integer not null," +
                COLUMN_END_DATE + " integer," +
                COLUMN_RATING + " integer," +
                COLUMN_NOTIFY + " integer not null default 0," +
                COLUMN_MIN_FERMENT_HOURS + " integer not null default 0," +
                COLUMN_MAX_FERMENT_HOURS + " integer not null default 0," +
                COLUMN_RECIPE_ID + " integer references recipes (_id) on update cascade on delete set null" +
                ");";
        database.execSQL(sql);
        // The inner joins on stage and type leave out any brew whose stage or type row is missing,
        // and the left join on recipes keeps brews with no recipe. The case expression reports
        // notify as 0 for brews that have ended or have no start date, so readers of the view
        // never see a stored 1 on a finished brew.
        sql = "create view " + DATABASE_VIEW + " as select b." + COLUMN_ID + ", b." + COLUMN_TITLE + ", b." + COLUMN_BREWING_TYPE_ID + ", b." + COLUMN_BREWING_STAGE_ID +
                ", b." + COLUMN_DESCRIPTION + ",b." + COLUMN_START_DATE + ", b." + COLUMN_END_DATE + ", b." + COLUMN_RATING +
                ", b." + COLUMN_RECIPE_ID +
                ", b." + COLUMN_MIN_FERMENT_HOURS + ", b." + COLUMN_MAX_FERMENT_HOURS +
                ", (case when b." + COLUMN_END_DATE + " is not null or b." + COLUMN_START_DATE + " is null then 0 else b." + COLUMN_NOTIFY + " end) as " + COLUMN_NOTIFY +
                ", bs." + BrewStageTable.COLUMN_TITLE +
                ", bt." + BrewTypeTable.COLUMN_TITLE + " " +
                " from " + DATABASE_TABLE + " as b " +
                " join " + BrewStageTable.DATABASE_TABLE + " as bs " +
                "  on b." + COLUMN_BREWING_STAGE_ID + " = bs." + BrewStageTable.COLUMN_ID +
                " join " + BrewTypeTable.DATABASE_TABLE + " as bt " +
                "  on b." + COLUMN_BREWING_TYPE_ID + " = bt." + BrewTypeTable.COLUMN_ID +
                " left join recipes as rt " +
                "  on b." + COLUMN_RECIPE_ID + " = rt._id;";
        database.execSQL(sql);
        // Read once, so both relative start dates below are computed from the same moment.
        Date currentDate = new Date();
        // Seeds six brews in a single union insert. The notify column is not listed, so every row
        // gets its default of 0. Brews 1 and 6 have null end dates and start dates derived from
        // the current time with DataUtils.addTime, so they appear in progress. The other four use
        // fixed timestamps from DataUtils.toEpochMillis and have end dates and ratings. For brew 1
        // the 168 to 360 hour window opens 7 days (168 / 24) after the start and closes after 15
        // days. Brew 4 uses stage 3, has no recipe and has 0 hours, so it has no window.
        sql = "insert into " + DATABASE_TABLE + "(" + COLUMN_ID + "," + COLUMN_TITLE + "," + COLUMN_BREWING_TYPE_ID + "," +
                COLUMN_BREWING_STAGE_ID + "," +
                COLUMN_DESCRIPTION + "," + COLUMN_START_DATE + "," +
                COLUMN_END_DATE + "," + COLUMN_RATING + "," +
                COLUMN_RECIPE_ID + "," +
                COLUMN_MIN_FERMENT_HOURS + "," +
                COLUMN_MAX_FERMENT_HOURS + ")  " +

                "select 1 as colID,'" + DataUtils.escapeSql(context.getString(R.string.brew_table_example_kombucha)) + "' as title,1 as brew_type,1 as brew_stage,'Simple example batch.' as description," + DataUtils.dateToLong(DataUtils.addTime(currentDate, -17, 5, 32, 17)).toString() + " as startdate, null as enddate, null as rating, 2 as recipeId, 168 as minHours, 360 as maxHours " +
                "union  select 2 as colID,'" + DataUtils.escapeSql(context.getString(R.string.brew_table_first_batch)) + "' as title,1 as brew_type,1 as brew_stage,'My first kombucha batch. Too vinegary.' as description," + DataUtils.toEpochMillis(2018, 11, 27).toString() + " as startdate, " + DataUtils.toEpochMillis(2018, 12, 8).toString() + " as enddate, 4 as rating, 2 as recipeId, 168 as minHours, 360 as maxHours " +
                "union  select 3 as colID,'" + DataUtils.escapeSql(context.getString(R.string.brew_table_second_batch)) + "' as title,1 as brew_type,1 as brew_stage,'Not fermented enough, wait longer' as description," + DataUtils.toEpochMillis(2018, 12, 8).toString() + " as startdate, " + DataUtils.toEpochMillis(2018, 12, 16).toString() + " as enddate, 3 as rating, 2 as recipeId, 168 as minHours, 360 as maxHours " +
                "union  select 4 as colID,'" + DataUtils.escapeSql(context.getString(R.string.brew_table_scoby_hotel)) + "' as title,1 as brew_type,3 as brew_stage,'Kombucha scoby hotel' as description," + DataUtils.toEpochMillis(2018, 11, 18).toString() + " as startdate, " + DataUtils.toEpochMillis(2018, 12, 7).toString() + " as enddate, 5 as rating, null as recipeId, 0 as minHours, 0 as maxHours " +
                "union  select 5 as colID,'" + DataUtils.escapeSql(context.getString(R.string.brew_table_strawberry_kombucha)) + "' as title,1 as brew_type,2 as brew_stage,'Kombucha with strawberry. Quite good.' as description," + DataUtils.toEpochMillis(2018, 12, 8).toString() + " as startdate, " + DataUtils.toEpochMillis(2018, 12, 11).toString() + " as enddate, 4 as rating, 3 as recipeId, 48 as minHours, 120 as maxHours " +
                "union  select 6 as colID,'" + DataUtils.escapeSql(context.getString(R.string.brew_table_example_jun)) + "' as title,2 as brew_type,1 as brew_stage,'Simple example Jun batch.' as description," + DataUtils.dateToLong(DataUtils.addTime(currentDate, -2, -5, 32, 17)).toString() + " as startdate, null as enddate, null as rating, 4 as recipeId, 48 as minHours, 96 as maxHours;";
        database.execSQL(sql);
    }

    // Upgrade path for the brews table and its derived view.
    static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Databases older than 23 lose every brew: the view is dropped first, then the table, and
        // createTable rebuilds both with the seed rows.
        if (oldVersion < 23) {
            Log.w(BrewTable.class.getName(),
                    "Upgrading database from version " + oldVersion + " to "
                            + newVersion + ", which will destroy all old data");
            database.execSQL("DROP VIEW IF EXISTS " + DATABASE_VIEW);
            database.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            createTable(database);
        }else {
            // The checks below are separate ifs, not else-ifs, so every step newer than oldVersion
            // runs in order. For example, oldVersion 48 skips the first two steps, rebuilds the
            // view for 49, adds the hour columns for 67 and normalizes rows for 69.
            if (oldVersion < 27) {
                // ALTER TABLE ADD COLUMN leaves existing rows with null in this column, which
                // means no recipe.
                database.execSQL("ALTER TABLE brews ADD COLUMN "+COLUMN_RECIPE_ID+" integer");
            }
            if(oldVersion<47){
                // A not null column added with ALTER needs a default, so existing rows get 0 and
                // no brew is flagged for notifications after this step.
                database.execSQL("ALTER TABLE brews ADD COLUMN "+COLUMN_NOTIFY+" integer not null default 0");
            }
            // Rebuilds the view so that it exposes the new notify column through the same case
            // expression that createTable uses.
            if(oldVersion<47){
                database.execSQL("DROP VIEW IF EXISTS " + DATABASE_VIEW);
                String sql = "create view " + DATABASE_VIEW + " as select b." + COLUMN_ID + ", b." + COLUMN_TITLE + ", b." + COLUMN_BREWING_TYPE_ID + ", b." + COLUMN_BREWING_STAGE_ID +
                        ", b." + COLUMN_DESCRIPTION + ",b." + COLUMN_START_DATE + ", b." + COLUMN_END_DATE + ", b." + COLUMN_RATING +
                        ", b." + COLUMN_RECIPE_ID +
                        ", b." + COLUMN_MIN_FERMENT_HOURS + ", b." + COLUMN_MAX_FERMENT_HOURS +
                        ", (case when b." + COLUMN_END_DATE + " is not null or b." + COLUMN_START_DATE + " is null then 0 else b." + COLUMN_NOTIFY + " end) as " + COLUMN_NOTIFY +
                        ", bs." + BrewStageTable.COLUMN_TITLE +
                        ", bt." + BrewTypeTable.COLUMN_TITLE + " " +
                        " from " + DATABASE_TABLE + " as b " +
                        " join " + BrewStageTable.DATABASE_TABLE + " as bs " +
                        "  on b." + COLUMN_BREWING_STAGE_ID + " = bs." + BrewStageTable.COLUMN_ID +
                        " join " + BrewTypeTable.DATABASE_TABLE + " as bt " +
                        "  on b." + COLUMN_BREWING_TYPE_ID + " = bt." + BrewTypeTable.COLUMN_ID +
                        " left join recipes as rt " +
                        "  on b." + COLUMN_RECIPE_ID + " = rt._id;";
                database.execSQL(sql);
            }
            // Recreates the view with the same definition for databases older than 49.
            if(oldVersion<49){
                database.execSQL("DROP VIEW IF EXISTS " + DATABASE_VIEW);
                String sql = "create view " + DATABASE_VIEW + " as select b." + COLUMN_ID + ", b." + COLUMN_TITLE + ", b." + COLUMN_BREWING_TYPE_ID + ", b." + COLUMN_BREWING_STAGE_ID +
                        ", b." + COLUMN_DESCRIPTION + ",b." + COLUMN_START_DATE + ", b." + COLUMN_END_DATE + ", b." + COLUMN_RATING +
                        ", b." + COLUMN_RECIPE_ID +
                        ", b." + COLUMN_MIN_FERMENT_HOURS + ", b." + COLUMN_MAX_FERMENT_HOURS +
                        ", (case when b." + COLUMN_END_DATE + " is not null or b." + COLUMN_START_DATE + " is null then 0 else b." + COLUMN_NOTIFY + " end) as " + COLUMN_NOTIFY +
                        ", bs." + BrewStageTable.COLUMN_TITLE +
                        ", bt." + BrewTypeTable.COLUMN_TITLE + " " +
                        " from " + DATABASE_TABLE + " as b " +
                        " join " + BrewStageTable.DATABASE_TABLE + " as bs " +
                        "  on b." + COLUMN_BREWING_STAGE_ID + " = bs." + BrewStageTable.COLUMN_ID +
                        " join " + BrewTypeTable.DATABASE_TABLE + " as bt " +
                        "  on b." + COLUMN_BREWING_TYPE_ID + " = bt." + BrewTypeTable.COLUMN_ID +
                        " left join recipes as rt " +
                        "  on b." + COLUMN_RECIPE_ID + " = rt._id;";
                database.execSQL(sql);
            }
            // Existing rows receive 0 for both hour columns, which means no ferment window. The
            // ALTERs run before the view is rebuilt because the new view selects both columns.
            if(oldVersion<67){
                database.execSQL("ALTER TABLE brews ADD COLUMN "+COLUMN_MIN_FERMENT_HOURS+" integer not null default 0");
                database.execSQL("ALTER TABLE brews ADD COLUMN "+COLUMN_MAX_FERMENT_HOURS+" integer not null default 0");
                database.execSQL("DROP VIEW IF EXISTS " + DATABASE_VIEW);
                String sql = "create view " + DATABASE_VIEW + " as select b." + COLUMN_ID + ", b." + COLUMN_TITLE + ", b." + COLUMN_BREWING_TYPE_ID + ", b." + COLUMN_BREWING_STAGE_ID +
                        ", b." + COLUMN_DESCRIPTION + ",b." + COLUMN_START_DATE + ", b." + COLUMN_END_DATE + ", b." + COLUMN_RATING +
                        ", b." + COLUMN_RECIPE_ID +
                        ", b." + COLUMN_MIN_FERMENT_HOURS + ", b." + COLUMN_MAX_FERMENT_HOURS +
                        ", (case when b." + COLUMN_END_DATE + " is not null or b." + COLUMN_START_DATE + " is null then 0 else b." + COLUMN_NOTIFY + " end) as " + COLUMN_NOTIFY +
                        ", bs." + BrewStageTable.COLUMN_TITLE +
                        ", bt." + BrewTypeTable.COLUMN_TITLE + " " +
                        " from " + DATABASE_TABLE + " as b " +
                        " join " + BrewStageTable.DATABASE_TABLE + " as bs " +
                        "  on b." + COLUMN_BREWING_STAGE_ID + " = bs." + BrewStageTable.COLUMN_ID +
                        " join " + BrewTypeTable.DATABASE_TABLE + " as bt " +
                        "  on b." + COLUMN_BREWING_TYPE_ID + " = bt." + BrewTypeTable.COLUMN_ID +
                        " left join recipes as rt " +
                        "  on b." + COLUMN_RECIPE_ID + " = rt._id;";
                database.execSQL(sql);
            }
            if (oldVersion < 69) {
                // Clears the notify flag on finished brews, so the stored value matches what the
                // view already reports for them.
                database.execSQL("UPDATE brews SET "+COLUMN_NOTIFY+"=0 WHERE "+COLUMN_END_DATE+" IS NOT NULL");
                // Turns any null hour values into 0, meaning "no window" for NotifiableBrew.
                database.execSQL("UPDATE brews SET "+COLUMN_MIN_FERMENT_HOURS+"=0, "+COLUMN_MAX_FERMENT_HOURS+"=0 WHERE "+COLUMN_MIN_FERMENT_HOURS+" IS NULL or "+COLUMN_MAX_FERMENT_HOURS+" IS NULL");
                database.execSQL("DROP VIEW IF EXISTS " + DATABASE_VIEW);
                String sql = "create view " + DATABASE_VIEW + " as select b." + COLUMN_ID + ", b." + COLUMN_TITLE + ", b." + COLUMN_BREWING_TYPE_ID + ", b." + COLUMN_BREWING_STAGE_ID +
                        ", b." + COLUMN_DESCRIPTION + ",b." + COLUMN_START_DATE + ", b." + COLUMN_END_DATE + ", b." + COLUMN_RATING +
                        ", b." + COLUMN_RECIPE_ID +
                        ", b." + COLUMN_MIN_FERMENT_HOURS + ", b." + COLUMN_MAX_FERMENT_HOURS +
                        ", (case when b." + COLUMN_END_DATE + " is not null or b." + COLUMN_START_DATE + " is null then 0 else b." + COLUMN_NOTIFY + " end) as " + COLUMN_NOTIFY +
                        ", bs." + BrewStageTable.COLUMN_TITLE +
                        ", bt." + BrewTypeTable.COLUMN_TITLE + " " +
                        " from " + DATABASE_TABLE + " as b " +
                        " join " + BrewStageTable.DATABASE_TABLE + " as bs " +
                        "  on b." + COLUMN_BREWING_STAGE_ID + " = bs." + BrewStageTable.COLUMN_ID +
                        " join " + BrewTypeTable.DATABASE_TABLE + " as bt " +
                        "  on b." + COLUMN_BREWING_TYPE_ID + " = bt." + BrewTypeTable.COLUMN_ID +
                        " left join recipes as rt " +
                        "  on b." + COLUMN_RECIPE_ID + " = rt._id;";
                database.execSQL(sql);
                // IF EXISTS lets this statement run whether or not that table is present.
                database.execSQL("DROP TABLE IF EXISTS brew_type_stage_ages");
            }
        }
    }

}
