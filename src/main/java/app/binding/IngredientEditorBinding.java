/*
 * Binds the ingredient editor layout, a LinearLayout holding a title field, a description field
 * and a category spinner. Callers either inflate the layout through one of the two inflate
 * overloads, both of which end in bind, or pass an existing view to bind directly. bind checks the
 * three child ids in order and throws on the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import net.telsarel.kombucha.R;

public final class IngredientEditorBinding {
    private final LinearLayout rootView;

    public final EditText descriptionInput;

    /**
     * The same object as the root that getRoot returns, not a separate child; bind fills it by
     * casting rootView.
     */
    public final LinearLayout container;

    public final EditText titleInput;

    public final Spinner categorySpinner;

    private IngredientEditorBinding(@NonNull LinearLayout rootView,
            @NonNull EditText descriptionInput, @NonNull LinearLayout container,
            @NonNull EditText titleInput, @NonNull Spinner categorySpinner) {
        this.rootView = rootView;
        this.descriptionInput = descriptionInput;
        this.container = container;
        this.titleInput = titleInput;
        this.categorySpinner = categorySpinner;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IngredientEditorBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and no attachment, so the new root gets no layout parameters
        // from any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IngredientEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachment off and adds the view afterwards, so a given parent
        // still supplies layout parameters when nothing is attached. parent must be non-null
        // whenever attachToParent is true, because addView is called on it.
        View root = inflater.inflate(R.layout.ingredient_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IngredientEditorBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.editIngredientDescription;
            EditText editIngredientDescription = ViewBindings.findChildViewById(rootView, id);
            if (editIngredientDescription == null) {
                break missingId;
            }

            // The root layout itself also serves as the container view
            LinearLayout container = (LinearLayout) rootView;

            // By this point rootView has already been cast to LinearLayout for container, so a
            // root of any other type fails with ClassCastException before this lookup.
            id = R.id.editIngredientTitle;
            EditText editIngredientTitle = ViewBindings.findChildViewById(rootView, id);
            if (editIngredientTitle == null) {
                break missingId;
            }

            id = R.id.spinnerIngredientCategory;
            Spinner spinnerIngredientCategory = ViewBindings.findChildViewById(rootView, id);
            if (spinnerIngredientCategory == null) {
                break missingId;
            }

            return new IngredientEditorBinding((LinearLayout) rootView, editIngredientDescription,
                    container, editIngredientTitle, spinnerIngredientCategory);
        }
        // id is whichever of the three lookups failed, and its resource name is appended to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
