package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q_2;

import java.util.List;

import app.brew.BrewIngredient;
import net.telsarel.kombucha.R;

public class IngredientAdapter extends RecyclerView.h_2 {
    private q_2<BrewIngredient> differ;

    public IngredientAdapter() {
        // The sorted list orders items by title and treats two items with the same title as one
        // entry, so adding a second ingredient with an existing title updates it rather than
        // listing it twice.
        differ = new q_2<>(BrewIngredient.class, new q_2.b_2<BrewIngredient>() {
            @Override
            public void a(int position, int count) {
                IngredientAdapter.this.p(position, count);
            }

            @Override
            public void b(int position, int count) {
                IngredientAdapter.this.o(position, count);
            }

            @Override
            public int compare(BrewIngredient o1, BrewIngredient o2) {
                return compareNames(o1,o2);
            }

            @Override
            public boolean d(BrewIngredient oldItem, BrewIngredient newItem) {
                return areTitlesEqual(oldItem,newItem);
            }

            @Override
            public boolean e(BrewIngredient item1, BrewIngredient item2) {
                return areNamesEqual(item1,item2);
            }

            @Override
            public void g(int position, int count) {
                IngredientAdapter.this.n(position, count);
            }

            public boolean areTitlesEqual(BrewIngredient oldItem, BrewIngredient newItem) {
                // Rows are rebound only when the quantity text changes; a changed description
                // alone does not refresh the row.
                return oldItem.getQuantityText().equals(newItem.getQuantityText());
            }

            public boolean areNamesEqual(BrewIngredient item1, BrewIngredient item2) {
                return item1.getTitle().equals(item2.getTitle());
            }

            public int compareNames(BrewIngredient o1, BrewIngredient o2) {
                return o1.getTitle().compareTo(o2.getTitle());
            }

        });
    }

    public void addIngredient(BrewIngredient ingredient) {
        // Batching collects the change events and sends them when the batch closes, instead of one
        // notification per added item.
        differ.d();
        differ.a(ingredient);
        differ.f();
    }

    public void setIngredients(List<BrewIngredient> ingredients) {
        differ.d();
        // Adds to the current contents rather than replacing them; call clearIngredients first for
        // a fresh list.
        for (int i = 0; i < ingredients.size(); i++) {
            differ.a(ingredients.get(i));
        }
        differ.f();
    }

    public void clearIngredients() {
        differ.e();
    }

    @Override
    public int g() {
        return differ.m();
    }

    @Override
    public void r(RecyclerView.d0_2 holder, int position) {
        bindIngredient((IngredientHolder) holder, position);
    }

    public BrewIngredient getIngredient(int position) {
        return differ.h(position);
    }

    public void bindIngredient(IngredientHolder holder, int position) {
        BrewIngredient ingredient = differ.h(position);
        holder.titleView.setText(ingredient.getTitle());
        holder.amountView.setText(ingredient.getQuantityText());
        holder.descriptionView.setText(ingredient.getDescription());

        // The listener captures the item bound at this moment, so a recycled holder removes the
        // ingredient it currently shows.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeIngredient(ingredient);
            }
        });
    }

    @Override
    public IngredientHolder t(ViewGroup parent,
                              int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.brew_editor_ingredient_list_item,
                parent, false);

        // Return a new holder instance
        IngredientHolder viewHolder = new IngredientHolder(itemView);
        return viewHolder;
    }

    public void removeIngredient(BrewIngredient ingredient) {
        differ.d();
        // Removal looks the item up by title order and title equality, not by reference.
        differ.j(ingredient);
        differ.f();
    }

    static class IngredientHolder extends RecyclerView.d0_2 {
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
