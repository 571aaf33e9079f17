/*
 * Models one brew and loads it, along with its ingredient list, through the app's content
 * resolver. fromCursor maps the current row of a brew cursor onto the object. It needs the id,
 * title and description columns and fills the other fields only when their columns exist; loadBrew
 * wraps it around a by-id query. The start and end dates and the minimum and maximum fermentation
 * hours drive the readiness checks, which getStatusColor turns into a color resource and the
 * ready-text methods turn into formatted dates. Ingredients are not cached: each getIngredients
 * call runs a fresh query.
 */
package app.brew;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.telsarel.kombucha.App;
import net.telsarel.kombucha.R;

import app.util.DataUtils;

public class Brew {
	private long brewId;
	/**
	 * Holds this value only until construction, because the constructor always goes through
	 * setTitle, which replaces it.
	 */
	private String title = "Unknown";
    private String description;
	private Date startDate;
    private Date endDate;
	private long stageId;
	private long typeId;
	private String stageTitle;
	private String typeTitle;
    /**
     * Boxed so that a missing rating stays null, unlike the other numeric fields.
     */
    private Long rating;
	/**
	 * Zero means unset for both bounds. The setters turn null into 0, and the readiness checks
	 * skip a bound of 0.
	 */
	private long minFermentHours;
	private long maxFermentHours;
    private long recipeId;
    private boolean notify;

	/***
	 * Create a Brew object
	 */
	public Brew(long brewId, String title, String description) {
		this.setBrewId(brewId);
		this.setTitle(title);
		this.setDescription(description);
	}

	/**
	 * Get Brew object from content provider cursor
	 */
	public static Brew fromCursor(Cursor brewCursor) {
		Brew result = null;
		int columnIndex = -1;

		// A null cursor or a cursor with no row yields null. A cursor still before its first row
		// is moved to the first; otherwise the current row is read as is. The three constructor
		// columns must be present, or getColumnIndexOrThrow throws.
		if (brewCursor != null && (brewCursor.isBeforeFirst() == false || brewCursor.moveToFirst())
				&& brewCursor.isAfterLast() == false) {
			// create brew object
			result = new Brew(brewCursor.getLong(brewCursor.getColumnIndexOrThrow("_id")),
					brewCursor.getString(brewCursor.getColumnIndexOrThrow("brew_title")),
					brewCursor.getString(brewCursor.getColumnIndexOrThrow("brew_description")));

			// The remaining columns are optional: getColumnIndex returns -1 when the projection
			// lacks the column, and the field then keeps its default. notify is true only for a
			// stored 1, so 0, NULL or any other number gives false.
			columnIndex = brewCursor.getColumnIndex("brew_notify");
			if (columnIndex != -1) {
                result.setNotify(brewCursor.getInt(columnIndex) == 1);
            }
			
			columnIndex = brewCursor.getColumnIndex("brew_startDate");
            if (columnIndex != -1) {
				result.setStartDate(DataUtils.getDate(brewCursor, columnIndex));
            }
			
			columnIndex = brewCursor.getColumnIndex("brew_endDate");
			if (columnIndex != -1) {
				result.setEndDate(DataUtils.getDate(brewCursor, columnIndex));
			}

			columnIndex = brewCursor.getColumnIndex("brew_recipe_id");
			if (columnIndex != -1) {
				result.setRecipeId(brewCursor.getLong(columnIndex));
			}

			columnIndex = brewCursor.getColumnIndex("brew_stage_id");
			if (columnIndex != -1) {
				result.setStageId(brewCursor.getLong(columnIndex));
			}

			columnIndex = brewCursor.getColumnIndex("brew_type_id");
			if (columnIndex != -1) {
				result.setTypeId(brewCursor.getLong(columnIndex));
			}

			columnIndex = brewCursor.getColumnIndex("brew_rating");
			if (columnIndex != -1) {
                // A NULL rating stays null rather than becoming 0.
                result.setRating(DataUtils.getLongOrNull(brewCursor, columnIndex));
            }
			
			columnIndex = brewCursor.getColumnIndex("brew_stage_title");
			if (columnIndex != -1) {
				result.setStageTitle(brewCursor.getString(columnIndex));
			}
			
			columnIndex = brewCursor.getColumnIndex("brew_type_title");
			if (columnIndex != -1) {
				result.setTypeTitle(brewCursor.getString(columnIndex));
			}
			
			columnIndex = brewCursor.getColumnIndex("brew_minFermentHours");
			if (columnIndex != -1) {
                // A NULL here becomes 0 through setMinFermentHours, which turns the early check
                // off; the same happens for the maximum below.
                result.setMinFermentHours(DataUtils.getLongOrNull(brewCursor, columnIndex));
            }
			
			columnIndex = brewCursor.getColumnIndex("brew_maxFermentHours");
			if (columnIndex != -1) {
                result.setMaxFermentHours(DataUtils.getLongOrNull(brewCursor, columnIndex));
            }
		}

		return result;
	}

    /**
     * Queries the provider for the single-brew URI, sorted by title, and maps its first row.
     * Returns null when the resolver gives no cursor or the cursor is empty. try-with-resources
     * closes the cursor even if fromCursor throws on a missing column.
     */
    public static Brew loadBrew(long brewId) {
        Brew result = null;

        try (Cursor cursor = App.getContext().getContentResolver().query(
                BrewTable.BrewUri.withId(brewId),
                null, null, null, "brew_title")) {
            if (cursor != null) {
                result = Brew.fromCursor(cursor);
            }
        }

        return result;
    }

	/***
	 * Get list of ingredients from DB
	 * 
	 * @param brewId
	 */
	public static List<BrewIngredient> loadIngredients(long brewId) {
		// Never null; the list stays empty when the query returns no cursor or no rows.
		List<BrewIngredient> result = new ArrayList<BrewIngredient>();
		
        ContentResolver contentResolver = App.getContext().getContentResolver();
        
        // Filters on brew_id with a bound argument, so one query returns every ingredient row of
        // this brew in provider order.
        try (Cursor cursor = contentResolver.query(BrewIngredientsTable.BrewIngredientColumns.CONTENT_URI, null, "brew_id=?",
                new String[] { Long.toString(brewId) }, null)) {
        	if(cursor != null) {
        		if(cursor.moveToFirst() == true) {
		            while (cursor.isAfterLast() == false) {
		            	// The cursor already sits on a valid row, so BrewIngredient.fromCursor
		            	// reads it without repositioning; the moveToNext below is what advances
		            	// the loop.
		            	BrewIngredient newItem = BrewIngredient.fromCursor(cursor);
		            	result.add(newItem);
		                cursor.moveToNext();
		            }
        		}
        	}
        }
        
        return result;
	}

    /***
     * Determine whether it's too early to drink
     */
    public boolean isTooEarly() {
        // A minimum of 0 means no lower bound, so the brew is never early. Example:
        // minFermentHours 72 with 50 elapsed hours gives true; at exactly 72 hours it gives false,
        // because the comparison is strict.
        boolean result = false;

        if(minFermentHours > 0) {
            long elapsedHours = getElapsedHours();
            result = elapsedHours < minFermentHours;
        }

        return result;
    }

    /***
     * Determine whether it's too late
     */
    public boolean isTooLate() {
        // Same pattern for maxFermentHours: 0 disables the check, and only hours strictly above
        // the maximum count as late. Example: a maximum of 240 with 241 elapsed hours gives true.
        boolean result = false;

        if(maxFermentHours > 0) {
            long elapsedHours = getElapsedHours();
            result = elapsedHours > maxFermentHours;
        }

        return result;
    }

    public void setBrewId(long brewId) {
        this.brewId = brewId;
    }

    public void setStageTitle(String stageTitle) {
        this.stageTitle = stageTitle;
    }

    public void setStageId(long stageId) {
        this.stageId = stageId;
    }

    public void setTypeTitle(String typeTitle) {
        this.typeTitle = typeTitle;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setMaxFermentHours(Long maxFermentHours) {
        // A null from an optional column is stored as 0, the unset value that the readiness checks
        // test for.
        this.maxFermentHours = maxFermentHours != null ? maxFermentHours : 0;
    }

    public void setMinFermentHours(Long minFermentHours) {
        this.minFermentHours = minFermentHours != null ? minFermentHours : 0;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setRating(Long rating) {
        this.rating = rating;
    }

    public void setRecipeId(long recipeId) {
        this.recipeId = recipeId;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setTitle(String title) {
        // The title is trimmed, and null becomes an empty string, which toString then returns.
        this.title = title != null ? title.trim() : "";
    }

    public int getStatusColor() {
		int result;

		Context context = App.getContext();

        // The early check is tested first, so it wins if both checks hold, for example when the
        // minimum is set above the maximum. With both bounds at 0 the ready color is returned.
        if (isTooEarly()) {
            result = ContextCompat.getColor(context, R.color.colorEarlyBrew);
        } else if (isTooLate()) {
            result = ContextCompat.getColor(context, R.color.colorLateBrew);
        } else {
            result = ContextCompat.getColor(context, R.color.colorReadyBrew);
        }

        return result;
    }

    /**
     * Get the number of elapsed ferment hours
     */
    public long getElapsedHours() {
        // Measures up to the end date once the brew is finished, otherwise up to now, and expects
        // startDate to be set. The absolute value keeps a start after the end positive. Conversion
        // truncates: 90 minutes gives 1 hour and 59 minutes gives 0.
        Date currentDate = endDate != null ? endDate : new Date();
        long diff = Math.abs(currentDate.getTime() - startDate.getTime());
        return TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS);
    }

    public long getBrewId() {
		return this.brewId;
	}

	public String getStageTitle() {
		// Falls back to a fixed marker when the stage title column was absent or NULL;
		// getTypeTitle does the same for the type.
		return this.stageTitle != null ? this.stageTitle : "<UNKNOWN>";
	}

	public long getStageId() {
		return this.stageId;
	}

	public String getTypeTitle() {
		return this.typeTitle != null ? this.typeTitle : "<UNKNOWN>";
	}

	public long getTypeId() {
		return this.typeId;
	}

	public String getDescription() {
		return description;
	}

	public Date getEndDate() {
        return endDate;
    }

    public String getEndDateString() {
        String result = "";

        if(endDate != null){
            // Uses the date-only format, while getEndTimeString uses the date-time format. Both
            // return an empty string rather than null when there is no end date.
            result = DataUtils.dateFormat.format( endDate );
        }

        return result;
    }

    public String getEndTimeString() {
        String result = "";

        if(endDate != null){
            result = DataUtils.dateTimeFormat.format( endDate );
        }

        return result;
    }

	public String getMaxReadyText() {
		String result = "";

		// Empty when the start date or the maximum is unset. Otherwise it is the start plus
		// maxFermentHours; for example, a 240-hour maximum gives a time ten days after the start.
		if (startDate != null && maxFermentHours > 0) {
			Date maxDate = DataUtils.addHours(startDate, maxFermentHours);
			result = DataUtils.dateTimeFormat.format( maxDate );
		}

		return result;
	}

	public String getMinReadyText() {
		String result = "";

		// Unlike the maximum, a zero minimum is not skipped, so the text then equals the start
		// time.
		if (startDate != null) {
			Date minDate = DataUtils.addHours(startDate, minFermentHours);
			result = DataUtils.dateTimeFormat.format( minDate );
		}

		return result;
	}

	/**
	 * Start Date text
	 */
	public String getStartDateString() {
		String result = "";

		if (startDate != null) {
			result = DataUtils.dateFormat.format( startDate );
		}

		return result;
	}

	public String getStartTimeString() {
		String result = "";

		if(startDate != null){
			result = DataUtils.dateTimeFormat.format( startDate );
		}

		return result;
	}

    /***
     * Get ingredients associated with this brew
     */
    public List<BrewIngredient> getIngredients(){
        // Runs a new provider query on every call.
        return loadIngredients(this.brewId);
    }

	public long getMaxFermentHours() {
		return this.maxFermentHours;
	}

	public long getMinFermentHours() {
		return this.minFermentHours;
	}

	@Override
	public String toString() {
		return title;
	}

    public boolean isNotify() {
        return this.notify;
    }

    public Long getRating() {
        return rating;
    }

    public long getRecipeId(){
        // Any id of 1 or lower, including the default 0 when the column was absent, is reported as
        // 1.
        return recipeId > 1 ? recipeId : 1;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getTitle() {
        return title;
    }

}
