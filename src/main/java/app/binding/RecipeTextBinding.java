/*
 * Binds the instructions and notes form, a ScrollView with two text inputs and their two labels.
 * bind looks up the inputs first and the labels second. It returns a binding only when all four
 * exist; otherwise it throws a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import net.telsarel.kombucha.R;

public final class RecipeTextBinding {
    /**
     * Receives the ScrollView cast made at the end of bind.
     */
    private final ScrollView rootView;

    public final EditText instructionsInput;

    public final EditText notesInput;

    public final TextView instructionsLabel;

    public final TextView notesLabel;

    /**
     * The four views after the root form two same-typed pairs, so the constructor relies on bind
     * passing instructions before notes in each pair; reversing them would still compile.
     */
    private RecipeTextBinding(@NonNull ScrollView rootView, @NonNull EditText instructionsInput,
            @NonNull EditText notesInput, @NonNull TextView instructionsLabel,
            @NonNull TextView notesLabel) {
        this.rootView = rootView;
        this.instructionsInput = instructionsInput;
        this.notesInput = notesInput;
        this.instructionsLabel = instructionsLabel;
        this.notesLabel = notesLabel;
    }

    @NonNull
    public static RecipeTextBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.edtEditRecipeInstructions;
            EditText edtEditRecipeInstructions = ViewBindings.findChildViewById(rootView, id);
            if (edtEditRecipeInstructions == null) {
                break missingId;
            }

            id = R.id.edtEditRecipeNotes;
            EditText edtEditRecipeNotes = ViewBindings.findChildViewById(rootView, id);
            if (edtEditRecipeNotes == null) {
                break missingId;
            }

            id = R.id.txt_recipe_instructions;
            TextView txtRecipeInstructions = ViewBindings.findChildViewById(rootView, id);
            if (txtRecipeInstructions == null) {
                break missingId;
            }

            id = R.id.txt_recipe_notes;
            TextView txtRecipeNotes = ViewBindings.findChildViewById(rootView, id);
            if (txtRecipeNotes == null) {
                break missingId;
            }

            // The ScrollView cast happens only after every lookup succeeded, so a wrong root type
            // surfaces as ClassCastException rather than as a missing-id error.
            return new RecipeTextBinding((ScrollView) rootView, edtEditRecipeInstructions,
                    edtEditRecipeNotes, txtRecipeInstructions, txtRecipeNotes);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
