/*
 * Binds a CoordinatorLayout-rooted screen that holds a floating add button and a RecyclerView of
 * ingredients. bind is the only way to build it. It finds both children by id, button first, and
 * either returns a binding with both set or throws naming the first id it could not find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.telsarel.kombucha.R;

public final class RecipeIngredientsBinding {
    /**
     * Set from bind's argument cast to CoordinatorLayout; a root of another type throws
     * ClassCastException in bind.
     */
    private final CoordinatorLayout rootView;

    public final FloatingActionButton addIngredientButton;

    public final RecyclerView ingredientsRecyclerView;

    private RecipeIngredientsBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FloatingActionButton addIngredientButton,
            @NonNull RecyclerView ingredientsRecyclerView) {
        this.rootView = rootView;
        this.addIngredientButton = addIngredientButton;
        this.ingredientsRecyclerView = ingredientsRecyclerView;
    }

    @NonNull
    public static RecipeIngredientsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.recipeAddIngredientButton;
            FloatingActionButton recipeAddIngredientButton = ViewBindings.findChildViewById(rootView, id);
            if (recipeAddIngredientButton == null) {
                break missingId;
            }

            id = R.id.recipeIngredientsRecyclerView;
            // Reached only after the button was found, so a layout lacking both views reports
            // recipeAddIngredientButton, not this id.
            RecyclerView recipeIngredientsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recipeIngredientsRecyclerView == null) {
                break missingId;
            }

            return new RecipeIngredientsBinding((CoordinatorLayout) rootView,
                    recipeAddIngredientButton, recipeIngredientsRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
