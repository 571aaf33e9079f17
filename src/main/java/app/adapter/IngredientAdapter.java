/*
 * Holds an in-memory list of brew ingredients, kept sorted by title in a SortedList. Its callback
 * forwards each insert, removal, move and change to the matching RecyclerView notification. Titles
 * decide both order and identity, so adding an ingredient whose title is already listed updates
 * that row instead of adding a second one. Each row's delete button removes its own ingredient.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import java.util.List;
import java.util.Objects;

import app.brew.BrewIngredient;
import net.telsarel.kombucha.R;

public class IngredientAdapter extends RecyclerView.Adapter {
    private SortedList<BrewIngredient> items;

    public IngredientAdapter() {
        // SortedList calls this callback for every change, so the adapter never has to compute
        // positions itself.
        items = new SortedList<>(BrewIngredient.class, new SortedList.Callback<BrewIngredient>() {
            @Override
            public void onRemoved(int position, int count) {
                IngredientAdapter.this.notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onInserted(int position, int count) {
                IngredientAdapter.this.notifyItemRangeInserted(position, count);
            }

            @Override
            public int compare(BrewIngredient o1, BrewIngredient o2) {
                return compareNames(o1,o2);
            }

            @Override
            public boolean areContentsTheSame(BrewIngredient oldItem, BrewIngredient newItem) {
                // When this returns true for a replaced item, SortedList sends no change
                // notification and the row is not rebound.
                return areQuantityAndDescriptionEqual(oldItem,newItem);
            }

            @Override
            public boolean areItemsTheSame(BrewIngredient item1, BrewIngredient item2) {
                return areNamesEqual(item1,item2);
            }

            @Override
            public void onChanged(int position, int count) {
                IngredientAdapter.this.notifyItemRangeChanged(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                IngredientAdapter.this.notifyItemMoved(fromPosition, toPosition);
            }

            // getQuantityText must not be null here, while a null description only equals another
            // null through Objects.equals.
            public boolean areQuantityAndDescriptionEqual(BrewIngredient oldItem, BrewIngredient newItem) {
                // Rows are rebound when the quantity text or the description changes.
                return oldItem.getQuantityText().equals(newItem.getQuantityText())
                        && Objects.equals(oldItem.getDescription(), newItem.getDescription());
            }

            public boolean areNamesEqual(BrewIngredient item1, BrewIngredient item2) {
                return item1.getTitle().equals(item2.getTitle());
            }

            // String.compareTo is case-sensitive, so "Tea" sorts before "sugar", since uppercase
            // letters come before lowercase.
            public int compareNames(BrewIngredient o1, BrewIngredient o2) {
                return o1.getTitle().compareTo(o2.getTitle());
            }

        });
    }

    /**
     * Wrapping a single add in a batch still lets SortedList deliver the change through the
     * callback.
     */
    public void addIngredient(BrewIngredient ingredient) {
        items.beginBatchedUpdates();
        items.add(ingredient);
        items.endBatchedUpdates();
    }

    /**
     * Adds to what is already listed rather than replacing it. Batching merges neighbouring
     * events, so three new titles landing side by side arrive as one insert of count 3.
     */
    public void setIngredients(List<BrewIngredient> ingredients) {
        items.beginBatchedUpdates();
        for (int i = 0; i < ingredients.size(); i++) {
            items.add(ingredients.get(i));
        }
        items.endBatchedUpdates();
    }

    /**
     * Sends a single removal covering every row when the list is not empty.
     */
    public void clearIngredients() {
        items.clear();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindIngredient((IngredientHolder) holder, position);
    }

    public BrewIngredient getIngredient(int position) {
        return items.get(position);
    }

    /**
     * Fields are written directly because IngredientHolder exposes them package-wide.
     */
    public void bindIngredient(IngredientHolder holder, int position) {
        BrewIngredient ingredient = items.get(position);
        holder.titleView.setText(ingredient.getTitle());
        holder.amountView.setText(ingredient.getQuantityText());
        holder.descriptionView.setText(ingredient.getDescription());

        // A new listener is set on each bind and captures this row's ingredient, so a recycled
        // holder deletes the item it now shows, not the one it showed before.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeIngredient(ingredient);
            }
        });
    }

    @Override
    public IngredientHolder onCreateViewHolder(ViewGroup parent,
                              int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.brew_editor_ingredient_list_item,
                parent, false);

        // Return a new holder instance
        IngredientHolder viewHolder = new IngredientHolder(itemView);
        return viewHolder;
    }

    /**
     * SortedList finds the item by binary search on title, then matches it with areItemsTheSame.
     * If no title matches, nothing is removed and no notification is sent.
     */
    public void removeIngredient(BrewIngredient ingredient) {
        items.beginBatchedUpdates();
        items.remove(ingredient);
        items.endBatchedUpdates();
    }

    static class IngredientHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView amountView;
        TextView descriptionView;
        ImageButton deleteButton;

        IngredientHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.brew_ingredient);
            amountView = (TextView) view.findViewById(R.id.brew_ingredient_amount);
            descriptionView = (TextView) view.findViewById(R.id.brew_ingredient_description);
            deleteButton = view.findViewById(R.id.brew_ingredient_delete_button);
        }

    }
}
