/*
 * Shows the read-only details of one brew together with its recipe's ingredients. The brew id
 * arrives through the arguments set by newInstance and is read in onCreate. onViewCreated picks a
 * context and sets up an empty ingredient list. When the id is non-zero, it queries the brew by
 * URI, builds a Brew from the cursor and fills the text views, the rating and the fermentation
 * fields. Fields with nothing to show are hidden, the fermentation window appears only for brews
 * without an end date, and the end date appears only for brews that have one.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RecipeIngredientAdapter;
import app.brew.Brew;
import app.brew.BrewTable;
import app.brew.Recipe;
import app.util.DataUtils;

import net.telsarel.kombucha.App;
import net.telsarel.kombucha.R;

public class BrewViewFragment extends Fragment {

    /**
     * 0 means no brew, and onViewCreated then leaves the layout unfilled. A failed lookup also
     * sets it back to 0.
     */
    private long brewId = 0;

    public BrewViewFragment() {

    }

    public static BrewViewFragment newInstance(long brewId) {
        BrewViewFragment fragment = new BrewViewFragment();

        Bundle args = new Bundle();
        args.putLong("net.telsarel.kombucha.BREW_ID", brewId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            brewId = getArguments().getLong("net.telsarel.kombucha.BREW_ID", 0);
        }
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.brew_view_page_main, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context cxt;

        // Prefers the activity, then the fragment's own context, and finally the application-wide
        // context from App.
        if (getActivity() != null) {
            cxt = getActivity();
        } else if (getContext() != null) {
            cxt = getContext();
        } else {
            cxt = App.getContext();
        }
        RecyclerView rvIngredients = view.findViewById(R.id.viewBrewIngredientsRecyclerView);
        rvIngredients.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecipeIngredientAdapter ingredientAdapter = new RecipeIngredientAdapter();
        // The adapter is attached before the brew lookup, so the list exists even when brewId is 0
        // or no brew is found. It gets items only when a recipe loads.
        rvIngredients.setAdapter(ingredientAdapter);

        if (brewId == 0) {
            return;
        }
        Uri uri = BrewTable.BrewUri.withId(brewId);

        // try-with-resources closes the cursor once the views are filled, whichever branch runs.
        try (Cursor cursor = cxt.getContentResolver().query(uri, BrewTable.VIEW_COLUMNS, null, null, null)) {
            if (cursor != null) {
                // A null result from fromCursor is handled the same way as a missing cursor:
                // brewId is reset to 0.
                Brew existingBrew = Brew.fromCursor(cursor);
                if (existingBrew != null) {
                    TextView tvTitle = view.findViewById(R.id.tvViewBrewTitle);
                    TextView tvDescription = view.findViewById(R.id.tvViewBrewDescription);
                    TextView tvType = view.findViewById(R.id.tvViewBrewType);
                    TextView tvStage = view.findViewById(R.id.tvViewBrewStage);
                    TextView tvRecipe = view.findViewById(R.id.tvViewBrewRecipe);
                    TextView tvNotes = view.findViewById(R.id.tvViewBrewNotes);
                    TextView tvInstructions = view.findViewById(R.id.tvViewBrewInstructions);
                    RatingBar ratingBar = view.findViewById(R.id.ratingViewBrewRating);
                    TextView tvLength = view.findViewById(R.id.tvViewBrewLength);
                    TextView tvStartDate = view.findViewById(R.id.tvViewBrewStartDate);
                    TextView tvFermentationMin = view.findViewById(R.id.tvViewBrewFermentationMin);
                    TextView tvFermentationMax = view.findViewById(R.id.tvViewBrewFermentationMax);


                    tvTitle.setText(existingBrew.getTitle());

                    // A null or whitespace-only description hides its view instead of leaving an
                    // empty line.
                    if (existingBrew.getDescription() != null && !existingBrew.getDescription().trim().equals("")) {
                        tvDescription.setText(existingBrew.getDescription());
                    } else {
                        tvDescription.setVisibility(android.view.View.GONE);
                    }
                    //TODO: Could this be simplified?  I don't know if it's worth it.
                    tvType.setText(existingBrew.getTypeTitle());
                    tvStage.setText(existingBrew.getStageTitle());

                    tvLength.setText(DataUtils.formatAge(cxt, existingBrew.getElapsedHours()));
                    tvLength.setTextColor(existingBrew.getStatusColor());

                    tvStartDate.setText(existingBrew.getStartDateString());

                    // A missing rating shows as 0. Otherwise the stored whole number is converted
                    // to a float, so 4 sets the bar to 4.0f.
                    Long rating = existingBrew.getRating();
                    if (rating == null) {
                        ratingBar.setRating(0f);
                    } else {
                        ratingBar.setRating(rating.floatValue());
                    }

                    // The minimum ready time shows only when a positive minimum is set and the
                    // brew has no end date. For example, 0 minimum hours or any end date hides
                    // both the label and the value.
                    if (existingBrew.getMinFermentHours() > 0 && existingBrew.getEndDate() == null) {
                        tvFermentationMin.setText(existingBrew.getMinReadyText());
                    } else {
                        view.findViewById(R.id.lblViewBrewFermentationMin).setVisibility(android.view.View.GONE);
                        tvFermentationMin.setVisibility(android.view.View.GONE);
                    }

                    // The maximum ready time follows the same rule as the minimum above.
                    if (existingBrew.getMaxFermentHours() > 0 && existingBrew.getEndDate() == null) {
                        tvFermentationMax.setText(existingBrew.getMaxReadyText());
                    } else {
                        view.findViewById(R.id.lblViewBrewFermentationMax).setVisibility(android.view.View.GONE);
                        tvFermentationMax.setVisibility(android.view.View.GONE);
                    }

                    // Brews that have ended show their end date, and both the value and the label
                    // are made visible here. For brews still running, they are left as the layout
                    // defines them.
                    if (existingBrew.getEndDate() != null) {
                        TextView tvEndDate = view.findViewById(R.id.tvViewBrewFermentationEndDate);
                        tvEndDate.setVisibility(android.view.View.VISIBLE);
                        tvEndDate.setText(existingBrew.getEndDateString());
                        view.findViewById(R.id.lblViewBrewFermentationEndDate).setVisibility(android.view.View.VISIBLE);
                    }

                    // Recipe id 1 gets a fixed label with no recipe lookup, so the ingredient
                    // list, notes and instructions are not filled.
                    if (existingBrew.getRecipeId() == 1) { // unknown recipe
                        tvRecipe.setText(getString(R.string.view_brew_recipe_unknown));
                    } else {

                        // If the lookup finds nothing, notes and instructions are cleared and the
                        // recipe title is left as it is.
                        Recipe recipe = Recipe.findById(existingBrew.getRecipeId());
                        if (recipe != null) {
                            ingredientAdapter.setItems(recipe.getIngredients());
                            tvRecipe.setText(recipe.getTitle());
                            tvNotes.setText(recipe.getNotes());
                            tvInstructions.setText(recipe.getInstructions());
                        } else {
                            tvNotes.setText("");
                            tvInstructions.setText("");
                        }

                    }


                } else {
                    brewId = 0;
                }
            } else {
                brewId = 0;
            }
        }
    }


}
