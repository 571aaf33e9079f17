/*
 * Binds the recipe editor pager layout by looking up a title strip and three page containers by
 * ID, and wraps each page in its own binding object. Both inflate overloads end in bind, which
 * either returns a fully populated instance or throws an exception that names the first ID it
 * could not find. The fields are final and set once in the private constructor, so a binding
 * always describes the one view tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerTitleStrip;

import net.telsarel.kombucha.R;

import androidx.viewbinding.ViewBindings;

public final class RecipeEditorPagerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final PagerTitleStrip titleStrip;

  @NonNull
  public final RecipeIngredientsBinding ingredients;

  @NonNull
  public final RecipeTextBinding instructions;

  @NonNull
  public final EditRecipeBinding main;

  private RecipeEditorPagerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root,
      @NonNull PagerTitleStrip titleStrip, @NonNull RecipeIngredientsBinding ingredients,
      @NonNull RecipeTextBinding instructions, @NonNull EditRecipeBinding main) {
    this.rootView = rootView;
    this.root = root;
    this.titleStrip = titleStrip;
    this.ingredients = ingredients;
    this.instructions = instructions;
    this.main = main;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecipeEditorPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecipeEditorPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached, and then added by hand if attachToParent is true. In
    // that case the caller must pass a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.recipe_editor_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecipeEditorPagerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the ID that was not
    // found, so the code after the block can report it by resource name.
    missingId: {
      // The cast is unchecked, so the root view must be a LinearLayout or a ClassCastException is
      // thrown here.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.pager_recipe_title_strip;
      PagerTitleStrip titleStrip = ViewBindings.findChildViewById(rootView, id);
      if (titleStrip == null) {
        break missingId;
      }

      id = R.id.recipe_page_ingredients;
      View ingredients = ViewBindings.findChildViewById(rootView, id);
      if (ingredients == null) {
        break missingId;
      }
      RecipeIngredientsBinding binding_ingredients = RecipeIngredientsBinding.bind(ingredients);

      id = R.id.recipe_page_instructions;
      View instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }
      RecipeTextBinding binding_instructions = RecipeTextBinding.bind(instructions);

      id = R.id.recipe_page_main;
      View main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }
      EditRecipeBinding binding_main = EditRecipeBinding.bind(main);

      // root and rootView are the same view, so getRoot() and the root field return the same
      // LinearLayout.
      return new RecipeEditorPagerBinding((LinearLayout) rootView, root, titleStrip,
          binding_ingredients, binding_instructions, binding_main);
    }
    // Lookups run in the order title strip, ingredients, instructions, main, so only the first
    // missing ID is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
