/*
 * Creates or edits a brewing recipe and its ingredient list, and deletes a recipe after
 * confirmation, writing all changes through the content resolver. onCreate reads a recipe id from
 * the launching Intent, fills the spinners and fields, loads any existing ingredients into the
 * adapter and records their ingredient ids in originalIngredientIds. Ingredients picked in the
 * selection dialog come back through onIngredientSelected and only sit in the adapter until the
 * save menu item runs. Saving checks the fields and the premium flag, writes the recipe row, and
 * then compares the adapter's ingredient ids with the recorded set to delete, update or insert
 * ingredient rows. Deleting passes through a premium check, a brews check and a confirmation
 * dialog whose answer arrives in onDeleteConfirmed or onDeleteCancelled.
 */
package net.telsarel.kombucha

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.core.app.NavUtils
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics

import app.adapter.IngredientEditAdapter
import app.binding.RecipeEditorPagerBinding
import app.brew.BrewStage
import app.brew.BrewType
import app.brew.Ingredient
import app.brew.Recipe
import app.brew.RecipeIngredient
import app.brew.RecipeIngredientTable
import app.brew.RecipeTable
import app.brew.Unit
import app.ui.BecomePremiumDialogFragment
import app.ui.DeleteRecipeDialogFragment
import app.ui.DialogSelectIngredientFragment
import app.util.DataUtils
import app.util.ToastView

import app.billing.BaseActivity

import java.util.HashSet
import java.util.Locale

class EditRecipeActivity : BaseActivity(), DialogSelectIngredientFragment.IngredientSelectedListener,
    DeleteRecipeDialogFragment.OnDeleteRecipeListener {
    /**
     * Overrides the BaseActivity hook, returning the recipe editor pager layout held in
     * myLayoutId.
     */
    override fun getLayoutResId(): Int {
        return myLayoutId
    }

    /**
     * Zero means an unsaved recipe. onCreate sets it from the Intent, and onCreate resets it to
     * zero if no recipe is found. A successful insert replaces it with the new row id, and a
     * failed insert sets it back to zero.
     */
    private var recipeId: Long = 0L
    /**
     * This adapter holds the ingredient rows the save pass writes. It is created in onCreate, so
     * the non-null assertions elsewhere rely on onCreate having run first.
     */
    private var ingredientAdapter: IngredientEditAdapter? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    private val myLayoutId: Int = R.layout.recipe_editor_pager
    /**
     * Ingredient ids loaded from the database when an existing recipe is opened. The save pass
     * uses them to decide which rows to delete, which to update and which to insert. The set is
     * empty for a new recipe.
     */
    private val originalIngredientIds = HashSet<Long>()
    private lateinit var binding: RecipeEditorPagerBinding


    /**
     * Builds an Intent for HomeActivity carrying page index 2 and, when the recipe has an id, that
     * id. NavUtils.navigateUpTo then returns to that activity and finishes this one.
     */
    private fun navigateToHome() {
        val intent = Intent(this, HomeActivity::class.java)
        intent.putExtra("net.telsarel.kombucha.ACTIVITY_PAGE", 2)
        if (recipeId != 0L) {
            intent.putExtra("net.telsarel.kombucha.RECIPE_ID", recipeId)
        }
        NavUtils.navigateUpTo(this, intent)
    }

    private fun showUpButton() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * The picker reports its choice back through onIngredientSelected, because this activity
     * implements the picker's listener interface.
     */
    private fun showIngredientPicker() {
        val fragmentManager = supportFragmentManager
        val dialogFragment = DialogSelectIngredientFragment()
        dialogFragment.show(fragmentManager, "fragment_select_ingredient_recipe")
    }

    /**
     * Wraps the picked ingredient, quantity, optional fraction and unit id in a RecipeIngredient.
     * It copies the unit and ingredient titles and the description so the adapter can display them
     * without a lookup.
     */
    override fun onIngredientSelected(
        ingredient: Ingredient,
        quantity: Double,
        quantityFraction: Long?,
        unit: Unit
    ) {
        val recipeIngredient =
            RecipeIngredient(ingredient.ingredientId, quantity, quantityFraction, unit.id)
        recipeIngredient.setUnitTitle(unit.title)
        recipeIngredient.ingredientTitle = ingredient.title
        recipeIngredient.ingredientDescription = ingredient.description
        // addItem receives every picked ingredient; the save pass writes whatever the
        // adapter holds at that time.
        ingredientAdapter!!.addItem(recipeIngredient)
    }

    public override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        binding = RecipeEditorPagerBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        // The recipe id is read from the Intent only when a saved state or Intent extras exist
        val intent = intent
        // The bundle is only tested for null. The id itself always comes from the Intent extras.
        // When a saved state exists but the Intent carries no id, getLongExtra returns 0 and the
        // screen opens as a new recipe.
        val state = savedState ?: intent?.extras
        recipeId = if (state != null) {
            intent!!.getLongExtra("net.telsarel.kombucha.RECIPE_ID", 0L)
        } else {
            0L
        }

        val recyclerView =
            findViewById<RecyclerView>(R.id.recipeIngredientsRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // The spinners are populated before an existing recipe is loaded, so the selection loops
        // below have items to match against.
        BrewStage.populateSpinner(this, binding.main.stageSpinner)
        BrewType.populateSpinner(this, binding.main.typeSpinner)
        Unit.populateSpinner(this, binding.main.quantityUnitSpinner)

        ingredientAdapter = IngredientEditAdapter()
        recyclerView.adapter = ingredientAdapter

        // These are the defaults for a new recipe. A zero rating means unrated, the recipe starts
        // active and the quantity starts at 1.
        binding.main.ratingBar.rating = 0.0.toFloat()
        binding.main.activeCheckBox.isChecked = true
        binding.main.quantityInput.setText("1")
        if (recipeId != 0L) {
            // We are editing an existing recipe
            val recipe = Recipe.findById(recipeId)
            if (recipe != null) {
                binding.main.titleInput.setText(recipe.title)
                binding.main.descriptionInput.setText(recipe.description)
                binding.instructions.instructionsInput.setText(recipe.instructions)
                binding.instructions.notesInput.setText(recipe.notes)
                binding.main.minHoursInput.setText("%d".format(Locale.US, recipe.minHours))
                binding.main.maxHoursInput.setText("%d".format(Locale.US, recipe.maxHours))
                binding.main.activeCheckBox.isChecked = recipe.active
                binding.main.quantityInput.setText("%f".format(Locale.US, recipe.quantity))
                val brewStageId = recipe.brewStageId.toInt()
                val brewTypeId = recipe.brewTypeId.toInt()
                val unitId = recipe.unitId.toInt()

                val brewStageSpinner = binding.main.stageSpinner
                // Linear search for the spinner position whose item id equals the stored stage id.
                // If no item matches, the spinner keeps its current selection. The next two loops
                // do the same for type and unit.
                var i= 0
                while (i < brewStageSpinner.count) {
                    val stage = brewStageSpinner.getItemAtPosition(i) as BrewStage
                    if (brewStageId.toLong() == stage.id) {
                        brewStageSpinner.setSelection(i)
                        break
                    }
                    i++
                }
                val brewTypeSpinner = binding.main.typeSpinner
                i=0
                while (i < brewTypeSpinner.count) {
                    val type = brewTypeSpinner.getItemAtPosition(i) as BrewType
                    if (brewTypeId.toLong() == type.id) {
                        brewTypeSpinner.setSelection(i)
                        break
                    }
                    i++
                }
                val unitSpinner = binding.main.quantityUnitSpinner
                i=0
                while (i < unitSpinner.count) {
                    val unit = unitSpinner.getItemAtPosition(i) as Unit
                    if (unitId.toLong() == unit.id) {
                        unitSpinner.setSelection(i)
                        break
                    }
                    i++
                }
                // A null rating is shown as zero stars. The save pass maps zero stars back to
                // null.
                val rating = recipe.rating
                if (rating == null) {
                    binding.main.ratingBar.rating = 0.0.toFloat()
                } else {
                    binding.main.ratingBar.rating = rating.toFloat()
                }
                // The loaded ingredients go to the adapter, and their ids are recorded so the save
                // pass can tell which rows it removed, kept or added. Repeated ids collapse into
                // one set entry.
                val ingredients = recipe.ingredients
                ingredientAdapter!!.setItems(ingredients)
                i=0
                while (i < ingredients.size) {
                    originalIngredientIds.add(ingredients[i].ingredientId)
                    i++
                }

            } else {
                // If, for some reason, no existing recipe was found in the database default to
                // creating a new recipe
                recipeId = 0L
            }
        }

        // Enable the Up button
        showUpButton()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu options from the XML file
        menuInflater.inflate(R.menu.recipe_editor, menu)
        return true
    }

    /**
     * Handles three menu items: save, delete and the Up arrow. The save and delete cases always
     * return true. Any other item falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_save_recipe -> {
                // Hide the keyboard
                DataUtils.hideKeyboard(this)

                // hasError collects failures across every field, so each invalid input shows its
                // own error in a single pass instead of stopping at the first one.
                var hasError = false

                // Empty or non-numeric text throws NumberFormatException. The zero placeholder
                // never reaches the database, because hasError blocks the write branch.
                val quantity = try {
                    binding.main.quantityInput.text.toString().toDouble()
                } catch (e: NumberFormatException) {
                    binding.main.quantityInput.error="Quantity is required"
                    hasError = true
                    0.0
                }

                val minHours = try {
                    binding.main.minHoursInput.text.toString().toLong()
                } catch (e: NumberFormatException) {
                    binding.main.minHoursInput.error="Minimum hours of fermentation is required"
                    hasError = true
                    0L
                }

                val maxHours = try {
                    binding.main.maxHoursInput.text.toString().toLong()
                } catch (e: NumberFormatException) {
                    binding.main.maxHoursInput.error="Maximum hours of fermentation is required"
                    hasError = true
                    0L
                }
                val title = binding.main.titleInput.text.toString().trim()

                // An empty title after trimming fails the check. setText("") clears
                // whitespace-only input so the field appears empty next to its error.
                if (TextUtils.isEmpty(title)) {
                    binding.main.titleInput.error = getString(R.string.title_is_required)
                    binding.main.titleInput.setText("")
                    hasError = true
                } else {
                    // This runs only for a non-empty title. Recipe.titleExists receives both the
                    // title and the current recipeId.
                    if (Recipe.titleExists(title, recipeId)) {
                        binding.main.titleInput.error =
                            getString(R.string.recipe_editor_title_already_exists)
                        hasError = true
                    }
                }
                // The premium check comes before the error check. A non-premium user sees the
                // upgrade dialog even when fields are invalid, and in that case the field errors
                // are set but no error toast appears.
                if (!isPremium) {
                    val fragmentManager = supportFragmentManager
                    val dialog = BecomePremiumDialogFragment.newInstance(
                        getString(R.string.recipe_editor_premium_required),
                        premiumCost
                    )
                    dialog.show(fragmentManager, "fragment_become_premium")
                } else if (hasError) {
                    ToastView.create(
                        this,
                        getString(R.string.data_entry_correct_fields_with_error),
                        Toast.LENGTH_LONG, R.style.errorToast
                    ).show()
                } else {
                    // isNew is captured before an insert changes recipeId. The analytics method
                    // and the ingredient diff depend on whether the recipe existed before this
                    // save.
                    val isNew = recipeId == 0L
                    val description = binding.main.descriptionInput.text.toString().trim()
                    val instructions = binding.instructions.instructionsInput.text.toString().trim()
                    val notes = binding.instructions.notesInput.text.toString().trim()
                    var stage = binding.main.stageSpinner.selectedItem as BrewStage
                    val stageId = stage.id
                    var type = binding.main.typeSpinner.selectedItem as BrewType
                    val typeId = type.id
                    // A zero rating is stored as null, meaning unrated. Any other value is
                    // truncated by toLong, so 3.5 stars would be stored as 3.
                    val rating: Long? = if (binding.main.ratingBar.rating == 0.0.toFloat()) {
                        null
                    } else {
                        binding.main.ratingBar.rating.toLong()
                    }

                    // The active flag is stored as 1 or 0.
                    val active = if (binding.main.activeCheckBox.isChecked) 1L else 0L
                    val unit = binding.main.quantityUnitSpinner.selectedItem as Unit
                    val unitId = unit.id
                    val values = ContentValues()
                    values.put("recipe_title", title)
                    values.put("recipe_brew_stage_id", stageId)
                    values.put("recipe_brew_type_id", typeId)
                    values.put("recipe_description", description)
                    values.put("recipe_instructions", instructions)
                    values.put("recipe_notes", notes)
                    values.put("recipe_rating", rating)
                    values.put("recipe_is_active", active)
                    values.put("recipe_min_hours", minHours)
                    values.put("recipe_max_hours", maxHours)
                    values.put("recipe_quantity", quantity)
                    values.put("recipe_unit", unitId)
                    // Update or insert the recipe into the database
                    val contentResolver = contentResolver

                    val message: String
                    if (!isNew) {
                        contentResolver.update(
                            RecipeTable.RecipeColumns.contentUri,
                            values,
                            "_id=?",
                            arrayOf(recipeId.toString())
                        )
                        message = getString(R.string.recipe_has_been_updated)

                    } else {
                        // Insert the recipe into the database
                        val uri =
                            contentResolver.insert(RecipeTable.RecipeColumns.contentUri, values)
                        // Determine if the insert was successful
                        val newRecipeId =
                            if (uri == null || uri.lastPathSegment == null)
                                -1L
                            else
                                uri.lastPathSegment!!.toLong()
                        if (newRecipeId != -1L) {
                            message = getString(R.string.recipe_has_been_created)
                            recipeId = newRecipeId
                        }
                        else {
                            message = getString(R.string.recipe_was_not_inserted)
                            // Resetting to zero on failure skips the ingredient writes below. It
                            // also keeps the failed recipe's id out of the analytics bundle and
                            // out of the Intent sent home.
                            recipeId = 0L
                        }
                    }
                    //  Firebase analytics - log the event
                    val bundle = Bundle()
                    // The type and stage are read again from the spinners for their titles. The
                    // success flag is 1 whenever recipeId is non-zero, so an update always reports
                    // 1. The score is the raw star count truncated, which is 0 when the recipe is
                    // unrated, even though the stored rating is null in that case.
                    bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, recipeId)
                    type = binding.main.typeSpinner.selectedItem as BrewType
                    bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, type.title)
                    stage = binding.main.stageSpinner.selectedItem as BrewStage
                    bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, stage.title)
                    bundle.putString(FirebaseAnalytics.Param.METHOD, if (isNew) "insert" else "update")
                    bundle.putLong("success", if (recipeId != 0L) 1 else 0)
                    bundle.putLong("score", binding.main.ratingBar.rating.toLong())
                    val event = "save_recipe"
                    firebaseAnalytics!!.logEvent(event, bundle)

                    // Save or update the recipe ingredients if the recipe was saved
                    if (recipeId != 0L) {
                        // Ingredient rows are written only when the recipe row has an id, either
                        // the existing one or the one just inserted.
                        val ingredientTotal = ingredientAdapter!!.itemCount
                        var i: Int
                        if (!isNew) {
                            // This is an existing recipe. All the ingredients completely removed from the UI
                            // and stored in the originalIngredients hashSet will be treated as deleted rows.
                            val currentIngredients = HashSet<Long>()

                            i = 0
                            while (i < ingredientTotal) {
                                val recipeIngredient = ingredientAdapter!!.getItem(i)
                                currentIngredients.add(recipeIngredient.ingredientId)
                                i++
                            }
                            // Compare the set of original ingredients with the set of
                            // ingredients remaining on the UI. For all the ingredients missing
                            // from the UI, delete them from the database.
                            for (id in originalIngredientIds) {
                                if (!currentIngredients.contains(id)) {
                                    contentResolver.delete(
                                        RecipeIngredientTable.RecipeIngredientColumns.CONTENT_URI,
                                        "recipe_id=? and recipe_ingredient_id=?",
                                        arrayOf(recipeId.toString(), id.toString())
                                    )
                                }
                            }
                        }

                        // Every adapter row is written with the current recipe id, its quantity,
                        // fraction and unit. Rows whose ingredient id was loaded originally are
                        // updated; all others are inserted.
                        i = 0
                        while (i < ingredientTotal) {
                            val recipeIngredient = ingredientAdapter!!.getItem(i)
                            val recipeIngredientValues = ContentValues()
                            recipeIngredientValues.put("recipe_id", recipeId)
                            recipeIngredientValues.put(
                                "recipe_ingredient_id",
                                recipeIngredient.ingredientId
                            )
                            recipeIngredientValues.put(
                                "recipe_ingredient_quantity",
                                recipeIngredient.quantity
                            )
                            recipeIngredientValues.put(
                                "recipe_ingredient_qty_fraction",
                                recipeIngredient.fraction
                            )
                            recipeIngredientValues.put(
                                "recipe_ingredient_unit",
                                recipeIngredient.unitId
                            )

                            // For a new recipe originalIngredientIds is empty, so every ingredient
                            // takes the insert path.
                            if (originalIngredientIds.contains(recipeIngredient.ingredientId)) {
                                // This is one of the previously existing ingredients, update it in the database
                                contentResolver.update(
                                    RecipeIngredientTable.RecipeIngredientColumns.CONTENT_URI,
                                    recipeIngredientValues,
                                    "recipe_id=? and recipe_ingredient_id=?",
                                    arrayOf(recipeId.toString(), recipeIngredient.ingredientId.toString())
                                )
                            } else {
                                // This is a new ingredient, save it to the database
                                contentResolver.insert(
                                    RecipeIngredientTable.RecipeIngredientColumns.CONTENT_URI,
                                    recipeIngredientValues
                                )
                            }
                            i++
                        }
                    }

                    // Show a message to the user using a Toast
                    Toast.makeText(
                        applicationContext, message,
                        Toast.LENGTH_LONG
                    ).show()
                    // Close the activity
                    navigateToHome()
                }
                // The event is consumed whether the save succeeded, was blocked by errors or was
                // blocked by the premium dialog. Only a completed write navigates away.
                return true
            }
            // Non-premium users get the upgrade dialog. Otherwise only recipe ids greater than 1
            // can be deleted here, so an unsaved recipe (id 0) and id 1 are silently ignored.
            R.id.menu_delete_recipe -> {
                if (!isPremium) {
                    // Show premium upgrade dialog
                    val fragmentManager = supportFragmentManager
                    val dialog = BecomePremiumDialogFragment.newInstance(
                        getString(R.string.recipe_editor_premium_required),
                        premiumCost
                    )
                    dialog.show(fragmentManager, "fragment_become_premium")
                } else {
                    if (recipeId > 1L) {
                        // A recipe used by brews cannot be deleted and only shows an error toast.
                        // Otherwise a confirmation dialog opens, and its answer comes back through
                        // onDeleteConfirmed or onDeleteCancelled.
                        val hasBrews = Recipe.hasBrews(recipeId)
                        if (hasBrews) {
                            ToastView.create(
                                applicationContext,
                                getString(R.string.edit_recipe_cannot_be_deleted_used),
                                Toast.LENGTH_LONG, R.style.errorToast
                            ).show()
                        } else {
                            // Ask for user confirmation before deleting
                            val fragmentManager = supportFragmentManager
                            // Recipe.hasBrews is queried a second time for the dialog argument. On
                            // this branch the first query returned false.
                            val dialog = DeleteRecipeDialogFragment.newInstance(Recipe.hasBrews(recipeId))
                            dialog.show(fragmentManager, "DeleteRecipe")
                        }
                    }
                }
                return true
            }
            android.R.id.home -> {
                // Navigate back to HomeActivity
                navigateToHome()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The public signature taking a View matches the form Android uses for click handlers named in
     * layout XML. It simply opens the ingredient picker.
     */
    fun recipeAddIngredientButtonClicked(view: View) {
        showIngredientPicker()
    }

    /**
     * Called by the delete dialog when the user confirms. It repeats the id greater than 1 check,
     * logs the analytics event before the row is deleted, and shows a toast. It then navigates
     * home whether or not anything was deleted.
     */
    override fun onDeleteConfirmed(dialog: DialogFragment) {
        if (recipeId > 1L) {
            //  Firebase analytics - log the event
            val bundle = Bundle()
            bundle.putLong(
                FirebaseAnalytics.Param.ITEM_ID,
                recipeId
            )
            val event = "delete_recipe"
            firebaseAnalytics!!.logEvent(event, bundle)
            contentResolver.delete(
                RecipeTable.RecipeColumns.contentUri,
                "_id=?",
                arrayOf(recipeId.toString())
            )

            Toast.makeText(
                applicationContext, getString(R.string.edit_recipe_deleted),
                Toast.LENGTH_SHORT
            ).show()
        }

        navigateToHome()
    }

    /**
     * Cancelling keeps the editor open and only shows a Snackbar anchored to the activity's
     * content root view.
     */
    override fun onDeleteCancelled(dialog: DialogFragment) {
        val view = findViewById<View>(android.R.id.content)
        Snackbar.make(
            view, getString(R.string.deletion_canceled),
            Snackbar.LENGTH_SHORT
        ).show()

    }

}
