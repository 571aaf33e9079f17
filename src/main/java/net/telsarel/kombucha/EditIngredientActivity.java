/*
 * Creates, edits and deletes one ingredient through the app's content provider. onCreate inflates
 * the binding, reads the ingredient id from the launching intent and fills the category spinner
 * from a cursor. When the id resolves to a stored ingredient, it preloads that ingredient's title,
 * description and category. The menu drives the rest: save validates the fields, inserts or
 * updates, and logs an analytics event, while delete opens a confirmation dialog whose listener
 * callbacks perform or cancel the deletion. Both actions require premium status, and every path
 * reads the ingredientId field.
 */
package net.telsarel.kombucha;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.NavUtils;
import androidx.fragment.app.DialogFragment;

import app.billing.BaseActivity;
import app.binding.IngredientEditorBinding;
import app.brew.Ingredient;
import app.brew.IngredientCategory;
import app.brew.IngredientCategoryTable.IngredientCategoryContract;
import app.brew.IngredientDatabase.IngredientContract;
import app.ui.BecomePremiumDialogFragment;
import app.ui.DeleteIngredientDialogFragment;
import app.ui.DeleteIngredientDialogFragment.OnDeleteIngredientDialogListener;
import app.util.DataUtils;
import app.util.ToastView;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

import kotlin.text.StringsKt;

/**
 * Activity for editing an ingredient.
 */

public final class EditIngredientActivity extends BaseActivity
       implements OnDeleteIngredientDialogListener
{
  private final int                  layoutId   = R.layout.ingredient_editor;
  private       IngredientEditorBinding binding;
  /**
   * 0 means there is no stored ingredient: a new one, one that was not found, or one whose insert
   * failed.
   */
  private       long                   ingredientId;
  // Analytics instance
  private FirebaseAnalytics mFirebaseAnalytics;

  @Override
  protected int getLayoutResId()
  { return layoutId; }

  private void navigateHome()
  {
    // The extras tell the home screen which page to open and, when the id is non-zero, which
    // ingredient to refer to.
    Intent vIntent = new Intent(this, HomeActivity.class);
    // Associate the extra with the activity tab number
    vIntent.putExtra("net.telsarel.kombucha.ACTIVITY_PAGE",
                     1);
    // Pass the ingredient id if one is defined
    if (ingredientId != 0)
      vIntent.putExtra("net.telsarel.kombucha.INGREDIENT_ID",
                       ingredientId);

    // Finishes this screen and returns to the home activity with these extras.
    NavUtils.navigateUpTo(this, vIntent);
  }

  /**
   * Method that populates the dynamic list of ingredient categories
   */
  private void populateCategories()
  {
    ContentResolver vContentResolver = getContentResolver();
    // Query the content of the ingredient category table
    Cursor vCursor = vContentResolver.query (
                                                                        IngredientCategoryContract.contentUri,
                                                                        null,
                                                                        null,
                                                                        null,
                                                                        "ingredient_cat_title"
    );

    String vFrom[] = new String[1];
    vFrom[0] = "ingredient_cat_title";

    int vTo[] = new int[1];
    vTo[0] = android.R.id.text1;

    // The adapter exposes each row's _id as its item id, which onCreate compares with the
    // ingredient's category id.
    SimpleCursorAdapter vAdapter =
      new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item,
                              vCursor, vFrom, vTo);

    vAdapter.setDropDownViewResource(
                                                                android.R.layout
                                                                  .simple_spinner_dropdown_item);
    binding.categorySpinner.setAdapter(vAdapter);
    // Defaults to the first category; onCreate moves the selection when an existing ingredient is
    // loaded.
    binding.categorySpinner.setSelection(0);

  }
  /**
   * Delete the ingredient once the deletion is confirmed
   */
  @Override
  public void onDeleteIngredientConfirmed(@NonNull DialogFragment dialog)
  {
    // With no stored ingredient there is nothing to delete, so the screen just closes.
    if (ingredientId == 0)
    {
      navigateHome();
    }
    else
    {
      Bundle bundle = new Bundle();
      bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, ingredientId);
      mFirebaseAnalytics.logEvent("delete_ingredient",
                                         bundle);

      // Deletes the row whose _id equals the current id, passed as a selection argument.
      getContentResolver().delete(IngredientContract.CONTENT_URI,
                                  "_id=?", new String[]{String.valueOf(ingredientId)});
      Toast.makeText(getApplicationContext(),
                     getString(R.string.edit_ingredient_deleted),
                     Toast.LENGTH_SHORT).show();
      navigateHome();
    }
  }

  /**
   * Show a message when deletion is cancelled.
   */
  @Override
  public void onDeleteIngredientCancelled(@NonNull DialogFragment dialog)
  {
    Snackbar.make(findViewById(android.R.id.content),
                               getString(R.string.deletion_canceled),
                               Snackbar.LENGTH_SHORT).show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    binding = IngredientEditorBinding.inflate(getLayoutInflater());
    LinearLayout vRoot = binding.getRoot();
    setContentView(vRoot);
    // If neither saved state nor intent extras exist, the id is 0. Otherwise it is read from the
    // intent's extra, which also defaults to 0.
    if (savedInstanceState == null)
      savedInstanceState = getIntent() == null ? null : getIntent().getExtras();

    if (savedInstanceState != null)
      ingredientId = getIntent().getLongExtra("net.telsarel.kombucha.INGREDIENT_ID",
                                              0);
    else
      ingredientId = 0;

    // Obtain the FirebaseAnalytics instance.
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    // Must run before the lookup below, since finding the category position needs the spinner's
    // adapter.
    populateCategories();

    if (ingredientId != 0)
    {
      Ingredient vIngredient = Ingredient.findById(ingredientId);
      // An id that no longer exists is reset to 0, so a later save inserts a new ingredient
      // instead of updating a missing row.
      if (vIngredient != null)
      {
        binding.titleInput.setText(vIngredient.getTitle());
        binding.descriptionInput.setText(vIngredient.getDescription());
        long vCategoryId = vIngredient.getCategoryId();
        int  vPosition;
        int  vCount      = binding.categorySpinner.getCount();
        // Linear scan over the spinner's item ids. If no id matches the stored category, the
        // selection stays on position 0.
        for (vPosition = 0; vPosition < vCount; vPosition ++)
        {
          if (vCategoryId == binding.categorySpinner.getItemIdAtPosition(vPosition))
          {
            binding.categorySpinner.setSelection(vPosition);
            break;
          }
        }
      }
      else
        ingredientId = 0;
    }
    enableUpNavigation();
  }

  @Override
  public boolean onCreateOptionsMenu(@NonNull Menu menu)
  {
    getMenuInflater().inflate(R.menu.ingredient_editor, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item)
  {
    switch (item.getItemId())
    {
      case R.id.menu_delete_ingredient:
      {
        // Deletion is gated on premium; a non-premium user gets an upgrade offer showing the
        // stored price.
        if (!isPremium())
        {
          androidx.fragment.app.FragmentManager fm =
            getSupportFragmentManager();
          BecomePremiumDialogFragment.newInstance(
            getString(R.string.edit_ingredient_premium_required),
            getPremiumCost())
            .show(fm, "fragment_become_premium");  }
        else
        {
          String vUsedRecipe;
          // An ingredient referenced by a recipe is not offered for deletion; the recipe's name is
          // shown in an error toast instead of the confirmation dialog.
          if ((vUsedRecipe = Ingredient.findRecipeName(ingredientId))
                != null)
          {
            ToastView.create(getApplicationContext(),
                             getString(
                               R.string.edit_ingredient_used_recipe, vUsedRecipe),
                                  Toast.LENGTH_LONG, R.style.errorToast).show();
          }
          else
          {
            // The isUsed result is passed to the dialog. The deletion itself happens only in
            // onDeleteIngredientConfirmed.
            boolean vUsed = Ingredient.isUsed(ingredientId);
            DeleteIngredientDialogFragment.newInstance(vUsed)
                                          .show
                                           (getSupportFragmentManager(),
                                            "DeleteIngredient");
          }
        }
        return true;
      }
      case R.id.menu_save_ingredient:
      {
        String vNewTitle       = StringsKt.trim(binding.titleInput.getText().toString()).toString();
        String vNewDescription = StringsKt.trim(binding.descriptionInput.getText().toString()).toString();
        // Captured before saving because ingredientId is overwritten after an insert. This flag
        // later picks the update branch and the analytics method name.
        short  vInserting      = (ingredientId == 0) ? (short) 1 : (short) 0;
        // Hide keyboard
        DataUtils.hideKeyboard(this);
        // Track whether all fields are valid
        boolean vDataCorrect = true;
        // Create the ContentValues instance
        ContentValues vValues = new ContentValues();
        // Test data validity
        if (TextUtils.isEmpty(vNewTitle))
        {
          vDataCorrect = false;
          binding.titleInput.setError(getString(R.string.title_is_required));
        }
        if (TextUtils.isEmpty(vNewDescription))
        {
          vDataCorrect = false;
          binding.descriptionInput.setError(
            getString(R.string.edit_ingredient_description_required));
        }
        if (Ingredient.isTitleTaken(vNewTitle, ingredientId))
        {
          vDataCorrect = false;
          binding.titleInput.setError(getString(R.string.edit_ingredient_title_taken));
        }

        // AdapterView returns INVALID_ROW_ID when nothing is selected; the selected-item check
        // below rejects that case.
        final long vCategoryId = binding.categorySpinner.getSelectedItemId();

        if (binding.categorySpinner.getSelectedItem() == null)
        {
          vDataCorrect = false;
          ToastView.create(getApplicationContext(),
                           getString(
                             R.string.edit_ingredient_category_required),
                           Toast.LENGTH_LONG, R.style.errorToast).show();
        }

        // All field checks above run first, so error markers appear even when the premium dialog
        // then blocks the save.
        if (!isPremium())
        {
          androidx.fragment.app.FragmentManager fm =
            getSupportFragmentManager();
          BecomePremiumDialogFragment.newInstance(
                                       getString(R.string.edit_ingredient_premium_required),
                                       getPremiumCost())
                                     .show(fm, "fragment_become_premium");
        }
        // If data are not correct
        else if (!vDataCorrect)
        {
          ToastView.create(this, getString(R.string.data_entry_correct_fields_with_error),
                           Toast.LENGTH_LONG, R.style.errorToast).show();
        }
        else
        {
          // Store the values created by the user
          vValues.put("ingredient_title", vNewTitle);
          vValues.put("ingredient_category_id", vCategoryId);
          vValues.put("ingredient_description", vNewDescription);
          // Update the ingredient
          if (vInserting == 0)
          {
            // Updates the existing row, matched by its _id, in place; ingredientId keeps its
            // value.
            getContentResolver().update(
                                                           IngredientContract.CONTENT_URI,
                                                           vValues, 
                "_id=?"
              , new String[]{String.valueOf(ingredientId)
                            });
            Toast.makeText(getApplicationContext(),
                           getString(R.string.edit_ingredient_ingredient_updated),
                           Toast.LENGTH_LONG).show();
          }
          // Insert the ingredient
          else
          {
            try
            {
              Uri vInsertUri = getContentResolver().insert(
                                                                              IngredientContract.CONTENT_URI,
                                                                              vValues);
              long vIngredientId;
              // The new id is parsed from the last path segment of the returned URI. A URI ending
              // in "/42" yields 42, while a null URI or a missing segment yields -1.
              if (vInsertUri != null && vInsertUri.getLastPathSegment() != null)
              {
                vIngredientId = Long.parseLong(Objects.requireNonNull(vInsertUri.getLastPathSegment()));
              }
              else
                vIngredientId = -1;

              if (vIngredientId != -1)
              {
                Toast.makeText(getApplicationContext(),
                               getString(R.string.edit_ingredient_ingredient_created),
                               Toast.LENGTH_LONG).show();
              }
              else
              {
                ToastView.create(getApplicationContext(),
                                 getString(R.string.edit_ingredient_not_inserted),
                                 Toast.LENGTH_LONG, R.style.errorToast).show();
                // A failed insert resets the id to 0, so the code below neither logs nor leaves
                // the screen.
                vIngredientId = 0;
              }
              ingredientId = vIngredientId;
            }
            catch (Exception e)
            {
              // Any exception from the insert or the parse, including a last segment that is not a
              // number, lands here. The id is reset to 0 so the screen stays open with the
              // message.
              String vMessage = e.getMessage() == null ?
                                  getString(R.string.edit_ingredient_not_inserted) : e.getMessage();
              Toast.makeText(getApplicationContext(), vMessage, Toast.LENGTH_LONG).show();
              ingredientId = 0;
            }

          }
          // Log and go back only if an ID is defined
          if (ingredientId != 0)
          {
            // Runs only after a successful save. requireNonNull throws if the selected category
            // cannot be found; otherwise the event is logged and the screen returns home.
            Bundle bundle = new Bundle();
            bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, ingredientId);
            IngredientCategory category =
              IngredientCategory.findById(vCategoryId);
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY,
                             Objects.requireNonNull(category).getTitle());
            bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT,
                             vNewTitle);
            bundle.putString("method", vInserting != 0 ? "insert" : "update");
            mFirebaseAnalytics.logEvent("save_ingredient",
                                 bundle);

            navigateHome();
          }
        }

        return true;
      }
      // Respond to a click on the "Up" arrow button in the app bar
      case android.R.id.home:
      {
        // The Up arrow takes the same route home as a successful save, carrying the current id.
        navigateHome();
        return true;
      }
      default:
      {
        return super.onOptionsItemSelected(item);
      }
    }
  }

  /**
   * Enable the "Up" button for action bar to trigger a navigation effect when
   * pressed.
   */
  private void enableUpNavigation()
  {
    // getSupportActionBar returns null when the theme provides no action bar, hence the check.
    androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
    if (actionBar != null)
    {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
  }
}
