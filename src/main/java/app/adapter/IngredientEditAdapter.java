/*
 * Shows an editable list of recipe ingredients in a RecyclerView, kept sorted by title in a
 * SortedList. The list's callback turns every insert, removal, move or change into the matching
 * adapter notification. Callers fill the list through setItems or addItem. Each row's delete
 * button calls removeItem for the ingredient bound to that row, so the data and the displayed rows
 * stay in step without manual notify calls. onCreateViewHolder inflates a row, and
 * onBindViewHolder casts the holder and delegates to bindIngredient.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import app.brew.RecipeIngredient;

import java.util.List;

import net.telsarel.kombucha.R;

public class IngredientEditAdapter extends RecyclerView.Adapter
{
  /**
   * Holds all of the adapter's data. Positions used by getItem and bindIngredient index this
   * sorted order, not the order items were added.
   */
  private SortedList<RecipeIngredient> items;

  public  IngredientEditAdapter()
  {
    // Items are sorted by title; list changes are forwarded to the adapter
    items = new SortedList<>(RecipeIngredient.class, new SortedList.Callback<RecipeIngredient>()
    {
      @Override
      public int compare(RecipeIngredient o1, RecipeIngredient o2)
      {
        // Uses String.compareTo, so ordering is case-sensitive: "Tea" sorts before "honey" because
        // uppercase letters have lower code points.
        return o1.getIngredientTitle().compareTo(o2.getIngredientTitle());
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
      public boolean areItemsTheSame(RecipeIngredient item1, RecipeIngredient item2)
      {
        // Equal titles count as the same item, so adding an ingredient whose title is already
        // listed replaces that entry instead of adding a second row.
        return item1.getIngredientTitle().equals(item2.getIngredientTitle());
      }

      @Override
      public boolean areContentsTheSame(RecipeIngredient oldItem, RecipeIngredient newItem)
      {
        // Only the quantity text decides whether a replaced entry triggers onChanged; a different
        // description alone raises no change notification.
        return oldItem.getQuantityText().equals(newItem.getQuantityText());
      }

      @Override
      public void onInserted(int position, int count)
      {
        notifyItemRangeInserted(position, count);
      }

      @Override
      public void onRemoved(int position, int count)
      {
        notifyItemRangeRemoved(position, count);
      }
    });
  }

  public void addItem(@NonNull final RecipeIngredient aIngredient)
  {
    // Notifications from the add are held until endBatchedUpdates dispatches them.
    items.beginBatchedUpdates();
    items.add(aIngredient);
    items.endBatchedUpdates();
  }

  public void setItems(@NonNull final List<RecipeIngredient> aIngredients)
  {
    items.beginBatchedUpdates();
    // Items are added on top of the current contents rather than replacing them, and an entry with
    // a title already present replaces the old one. The batch merges the resulting notifications
    // into as few range events as possible.
    for (int i = 0; i < aIngredients.size(); i++)
      items.add(aIngredients.get(i));
    items.endBatchedUpdates();
  }

  public RecipeIngredient getItem(int aIndex)
  {
    return items.get(aIndex);
  }


  static class IngredientViewHolder extends RecyclerView.ViewHolder
  {
    TextView   titleView;
    TextView   amountView;
    TextView   descriptionView;
    ImageButton deleteButton;

    IngredientViewHolder(@NonNull View itemView)
    {
      super(itemView);
      titleView = itemView.findViewById(R.id.brew_ingredient);
      amountView = itemView.findViewById(R.id.brew_ingredient_amount);
      descriptionView = itemView.findViewById(R.id.brew_ingredient_description);
      deleteButton = itemView.findViewById(R.id.brew_ingredient_delete_button);
    }
  }

  public void bindIngredient(@NonNull IngredientViewHolder aIngredientViewHolder,
                             int aPosition)
  {
    RecipeIngredient vIngredient = items.get(aPosition);
    aIngredientViewHolder.titleView.setText(vIngredient.getIngredientTitle());
    aIngredientViewHolder.amountView.setText(vIngredient.getQuantityText());
    aIngredientViewHolder.descriptionView.setText(
                              vIngredient.getIngredientDescription());
    // The listener captures the ingredient rather than the position, so a click removes the right
    // entry even after earlier rows have shifted.
    aIngredientViewHolder.deleteButton.setOnClickListener(
      view -> onDeleteClick(vIngredient, view));
  }

  @NonNull
  @Override
  public IngredientViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                 int viewType)
  {
    LayoutInflater       vInflater         = LayoutInflater.from(parent.getContext());
    View           vIngredientItemView = vInflater.inflate(
      R.layout.brew_editor_ingredient_list_item, parent, false);
    return new IngredientViewHolder(vIngredientItemView);
  }

  public void removeItem(@NonNull final RecipeIngredient aRecipeIngredient)
  {
    items.beginBatchedUpdates();
    // The callback's onRemoved notifies the RecyclerView, so the row disappears without a separate
    // notify call.
    items.remove(aRecipeIngredient);
    items.endBatchedUpdates();
  }

  private void onDeleteClick(@NonNull final RecipeIngredient aIngredient, View view)
  {
    removeItem(aIngredient);
  }

  @Override
  public int getItemCount()
  {
    return items.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder,
                               int i)
  {
    // The cast holds because onCreateViewHolder creates only IngredientViewHolder instances.
    bindIngredient((IngredientViewHolder) viewHolder, i);
  }
}
