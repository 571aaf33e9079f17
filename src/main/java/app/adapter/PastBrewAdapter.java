/*
 * Lists finished brews as cards filled from a cursor, showing the start and end dates, age, a
 * rating and a status outline. CursorRecyclerAdapter moves the cursor to each position, and
 * PastBrewHolder turns the row into a Brew. Each bind resets the outline, the age colour and the
 * rating so a recycled card never keeps the previous brew's look. Taps go to the listener set
 * through setOnItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.brew.Brew;
import app.util.DataUtils;
import net.telsarel.kombucha.R;

public class PastBrewAdapter extends CursorRecyclerAdapter {
    /**
     * Each holder copies this when it is created, so set it before rows are inflated.
     */
    private PastBrewClickListener listener;

    public PastBrewAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        PastBrewHolder holder = (PastBrewHolder) viewHolder;
        bindPastBrew(holder, cursor);
    }

    public void bindPastBrew(PastBrewHolder holder, Cursor cursor) {
        holder.bind(cursor);
    }

    @Override
    public PastBrewHolder onCreateViewHolder(ViewGroup parent,
                            int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.brew_past_list_item,
                parent, false);

        // Return a new holder instance
        PastBrewHolder viewHolder = new PastBrewHolder(itemView, listener);
        return viewHolder;
    }


    public void setOnItemClickListener(PastBrewClickListener listener) {
        this.listener = listener;
    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public interface PastBrewClickListener {
        void onItemClick(View view, int position);
    }

    public class PastBrewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private PastBrewClickListener listener;
        private Context context;
        private TextView titleView;
        private TextView dateView;
        private TextView ageView;
        private TextView typeView;
        private TextView stageView;
        private RatingBar ratingView;
        private MaterialCardView cardView;
        /**
         * Layout defaults captured in the constructor before any bind, used to restore cards of
         * brews that are still too early.
         */
        private int strokeWidth;
        private ColorStateList ageColors;

        PastBrewHolder(View view, PastBrewClickListener listener) {
            super(view);
            view.setOnClickListener(this);
            this.listener = listener;
            context = view.getContext();
            titleView = (TextView) view.findViewById(R.id.past_brew_title);
            dateView = (TextView) view.findViewById(R.id.past_brew_date);
            ageView = (TextView) view.findViewById(R.id.past_brew_age);
            typeView = (TextView) view.findViewById(R.id.past_brew_type);
            stageView = (TextView) view.findViewById(R.id.past_brew_stage);
            ratingView = (RatingBar) view.findViewById(R.id.past_brew_rating);
            cardView = (MaterialCardView) view.findViewById(R.id.past_brew_card);
            strokeWidth = cardView.getStrokeWidth();
            ageColors = ageView.getTextColors();
        }

        public void bind(Cursor cursor) {
            Brew brew = Brew.fromCursor(cursor);

            titleView.setText(brew.getTitle());
            typeView.setText(brew.getTypeTitle());
            stageView.setText(brew.getStageTitle());

            String start = brew.getStartDateString();
            String end   = brew.getEndDateString();

            // Both dates fill the shared brew_start_end string, the same format the current-brew
            // list uses for its recommended window.
            dateView.setText(context.getString(R.string.brew_start_end,start,end));

            ageView.setText(DataUtils.formatAge(context, brew.getElapsedHours()));

            // Every state sets both the stroke width and the age colour, so a recycled card shows
            // its own.
            if (!brew.isTooEarly()) {
                cardView.setStrokeColor(brew.getStatusColor());
                cardView.setStrokeWidth(strokeWidth);
                ageView.setTextColor(brew.getStatusColor());
            } else {
                cardView.setStrokeWidth(0);
                ageView.setTextColor(ageColors);
            }

            // A brew with no rating gets 0 stars. Setting it explicitly clears the stars a
            // recycled card showed for an earlier brew.
            Long rating = brew.getRating();

            if (rating == null) {
                ratingView.setRating(0);
            } else {
                ratingView.setRating(rating.floatValue());
            }

        }

        /**
         * The position may be NO_POSITION (-1) during a pending removal. It is passed on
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
