/*
 * Lists stored ingredients from a cursor, one row each with title, category and description.
 * CursorRecyclerAdapter positions the cursor and calls onBindItem, which casts the holder and lets
 * IngredientItemHolder build an Ingredient from the current row. A tap on a row reports the view
 * and its adapter position to the listener set through setOnItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.brew.Ingredient;
import net.telsarel.kombucha.R;

public class IngredientListAdapter extends CursorRecyclerAdapter {
    /**
     * Copied into each holder when it is created, so set it before rows are inflated. Holders made
     * earlier keep null or the older listener.
     */
    private IngredientClickListener listener;

    public IngredientListAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        IngredientItemHolder holder = (IngredientItemHolder) viewHolder;
        bindIngredientItem(holder, cursor);
    }

    public void bindIngredientItem(IngredientItemHolder viewHolder, Cursor cursor) {
        viewHolder.bind(cursor);
    }

    @Override
    public IngredientItemHolder onCreateViewHolder(ViewGroup parent,
                                  int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.ingredient_list_item,
                parent, false);

        // Return a new holder instance
        IngredientItemHolder viewHolder = new IngredientItemHolder(itemView, listener);
        return viewHolder;
    }


    public void setOnItemClickListener(IngredientClickListener listener) {
        this.listener = listener;
    }


    /**
     * Returns the row's _id through CursorRecyclerAdapter, or 0 when the cursor is invalid or the
     * position cannot be reached.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public interface IngredientClickListener {
        void onItemClick(View view, int position);
    }

    public class IngredientItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private IngredientClickListener listener;
        private TextView titleView;
        private TextView categoryView;
        private TextView descriptionView;

        IngredientItemHolder(View view, IngredientClickListener listener) {
            super(view);
            view.setOnClickListener(this);
            this.listener = listener;
            titleView = (TextView) view.findViewById(R.id.editIngredientTitle);
            categoryView = (TextView) view.findViewById(R.id.ingredient_category);
            descriptionView = (TextView) view.findViewById(R.id.ingredient_description);
        }

        /**
         * The cursor has already been moved to this row by CursorRecyclerAdapter before bind runs,
         * so fromCursor reads the right record.
         */
        public void bind(Cursor cursor) {
            Ingredient ingredient = Ingredient.fromCursor(cursor);

            titleView.setText(ingredient.getTitle());
            categoryView.setText(ingredient.getCategoryTitle());
            descriptionView.setText(ingredient.getDescription());
        }

        /**
         * The position may be NO_POSITION (-1) while a removal is pending. The listener gets it
         * unchanged.
         */
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
