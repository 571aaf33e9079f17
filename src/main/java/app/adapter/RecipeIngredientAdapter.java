/*
 * Shows recipe ingredients, sorted by title, in a RecyclerView with no per-row actions. A
 * SortedList holds the data, and its callback forwards every structural change to the matching
 * adapter notification, so setItems and clear need no explicit notify calls. onCreateViewHolder
 * inflates a row. onBindViewHolder casts the holder and fills its three text views from the entry
 * at that position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import app.brew.RecipeIngredient;

import java.util.List;

import net.telsarel.kombucha.R;

public class RecipeIngredientAdapter
  extends RecyclerView.Adapter
{
  private SortedList<RecipeIngredient> items;

  public  RecipeIngredientAdapter()
  {
    // Items are sorted by title; list changes are forwarded to the adapter
    items = new SortedList<>(RecipeIngredient.class, new SortedList.Callback<RecipeIngredient>()
    {
      @Override
      public int compare(RecipeIngredient o1, RecipeIngredient o2)
      {
        // Case-sensitive title order; this is also the order that positions refer to in
        // bindIngredient.
        return o1.getIngredientTitle().compareTo(o2.getIngredientTitle());
      }

      @Override
      public void onInserted(int position, int count)
      {
        notifyItemRangeInserted(position, count);
      }

      @Override
      public boolean areItemsTheSame(RecipeIngredient item1, RecipeIngredient item2)
      {
        // Matching titles mean the same entry, so setItems with a title already listed replaces
        // that entry rather than duplicating it.
        return item1.getIngredientTitle().equals(item2.getIngredientTitle());
      }

      @Override
      public void onChanged(int position, int count)
      {
        notifyItemRangeChanged(position, count);
      }

      @Override
      public void onMoved(int fromPosition, int toPosition)
      {
        notifyItemMoved(fromPosition, toPosition);
      }

      @Override
      public void onRemoved(int position, int count)
      {
        notifyItemRangeRemoved(position, count);
      }

      @Override
      public boolean areContentsTheSame(RecipeIngredient oldItem, RecipeIngredient newItem)
      {
        // Only the quantity text decides whether a replaced entry triggers onChanged; a changed
        // description alone raises no notification.
        return oldItem.getQuantityText().equals(newItem.getQuantityText());
      }
    });
  }


  public void setItems(@NonNull final List<RecipeIngredient> aIngredients)
  {
    items.beginBatchedUpdates();
    // Adds to whatever is already listed, so call clear first to show a fresh set. The batch
    // merges the insert notifications.
    for (int i = 0; i < aIngredients.size(); i++)
      items.add(aIngredients.get(i));
    items.endBatchedUpdates();
  }

  public void clear()
  {
    // SortedList.clear reports the removal of all current entries through onRemoved, so the view
    // empties without a separate notify call.
    items.clear();
  }

  static class RecipeIngredientViewHolder extends RecyclerView.ViewHolder
  {
    TextView   titleView;
    TextView   amountView;
    TextView   descriptionView;

    RecipeIngredientViewHolder(@NonNull View itemView)
    {
      super(itemView);
      titleView = itemView.findViewById(R.id.recipe_ro_ingredient);
      amountView = itemView.findViewById(R.id.recipe_ro_ingredient_amount);
      descriptionView = itemView.findViewById(R.id.recipe_ro_ingredient_description);
    }
  }

  public void bindIngredient(@NonNull RecipeIngredientViewHolder aRecipeIngredientViewHolder,
                             int aPosition)
  {
    RecipeIngredient vIngredient = items.get(aPosition);
    aRecipeIngredientViewHolder.titleView.setText(vIngredient.getIngredientTitle());
    aRecipeIngredientViewHolder.amountView.setText(vIngredient.getQuantityText());
    aRecipeIngredientViewHolder.descriptionView.setText(
      vIngredient.getIngredientDescription());
  }

  @NonNull
  @Override
  public RecipeIngredientViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                 int viewType)
  {
    LayoutInflater       vInflater         = LayoutInflater.from(parent.getContext());
    View           vIngredientItemView = vInflater.inflate(
      R.layout.recipe_ro_ingredient_list_item, parent, false);
    return new RecipeIngredientViewHolder(vIngredientItemView);
  }

  @Override
  public int getItemCount()
  {
    return items.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position)
  {
    // The cast holds because onCreateViewHolder creates only RecipeIngredientViewHolder instances.
    bindIngredient((RecipeIngredientViewHolder) viewHolder, position);
  }
}
