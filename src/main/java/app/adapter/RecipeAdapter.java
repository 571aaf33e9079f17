/*
 * Lists recipes from a cursor, showing each one's title and description. CursorRecyclerAdapter
 * moves the cursor to each position and calls onBindItem, which casts the holder and lets
 * RecipeHolder build a Recipe from the current row. Taps report the view and adapter position to
 * the listener set through setOnRecipeClickListener.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.brew.Recipe;
import net.telsarel.kombucha.R;

public class RecipeAdapter extends CursorRecyclerAdapter {
    /**
     * Handed to each holder at creation, so set it before rows are inflated. Holders made earlier
     * keep the value they got.
     */
    private RecipeClickListener listener;

    public RecipeAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        RecipeHolder holder = (RecipeHolder) viewHolder;
        bindRecipe(holder, cursor);
    }

    public void bindRecipe(RecipeHolder viewHolder, Cursor cursor) {
        viewHolder.bind(cursor);
    }

    @Override
    public RecipeHolder onCreateViewHolder(ViewGroup parent,
                          int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.recipe_list_item,
                parent, false);

        // Return a new holder instance
        RecipeHolder viewHolder = new RecipeHolder(itemView, listener);
        return viewHolder;
    }


    public void setOnRecipeClickListener(RecipeClickListener listener) {
        this.listener = listener;
    }


    /**
     * Returns the _id column via CursorRecyclerAdapter, or 0 if the cursor is invalid or the
     * position is out of range.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public interface RecipeClickListener {
        void onItemClick(View view, int position);
    }

    public class RecipeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecipeClickListener listener;
        private TextView titleView;
        private TextView descriptionView;

        RecipeHolder(View view, RecipeClickListener listener) {
            super(view);
            view.setOnClickListener(this);
            this.listener = listener;
            titleView = (TextView) view.findViewById(R.id.recipe_title);
            descriptionView = (TextView) view.findViewById(R.id.recipe_description);
        }

        /**
         * The cursor is already positioned on this row by CursorRecyclerAdapter.
         */
        public void bind(Cursor cursor) {
            Recipe recipe = Recipe.fromCursor(cursor);

            titleView.setText(recipe.getTitle());
            descriptionView.setText(recipe.getDescription());
        }

        /**
         * The position can be NO_POSITION (-1) while a removal is pending.
         */
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
