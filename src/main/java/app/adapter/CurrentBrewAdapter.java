/*
 * Lists the brews in progress as cards filled from a cursor. CursorRecyclerAdapter moves the
 * cursor to each position, and CurrentBrewHolder turns the row into a Brew and shows its title,
 * dates, age, recommended fermenting window and a status. The status decides the card's outline
 * and the colour of the status text. Taps go to the listener set through setOnBrewClickListener.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import app.brew.Brew;
import app.util.DataUtils;
import net.telsarel.kombucha.R;

public class CurrentBrewAdapter extends CursorRecyclerAdapter {
    /**
     * Each holder copies this when it is created, so set it before rows are inflated.
     */
    private CurrentBrewClickListener listener;

    public CurrentBrewAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        CurrentBrewHolder holder = (CurrentBrewHolder) viewHolder;
        bindBrew(holder, cursor);
    }

    public void bindBrew(CurrentBrewHolder holder, Cursor cursor) {
        holder.bind(cursor);
    }

    @Override
    public CurrentBrewHolder onCreateViewHolder(ViewGroup parent,
                               int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.brew_current_list_item,
                parent, false);

        // Return a new holder instance
        CurrentBrewHolder viewHolder = new CurrentBrewHolder(itemView, listener);
        return viewHolder;
    }


    /**
     * Holders that already exist keep the listener they were built with.
     */
    public void setOnBrewClickListener(CurrentBrewClickListener listener) {
        this.listener = listener;
    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public interface CurrentBrewClickListener {
        void onItemClick(View view, int position);
    }

    public class CurrentBrewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CurrentBrewClickListener listener;
        private Context context;
        private TextView titleView;
        private TextView dateView;
        private TextView ageView;
        private TextView typeView;
        private TextView stageView;
        private MaterialCardView cardView;
        private TextView statusView;
        private ImageView notificationIcon;
        private TextView recommendedView;
        private TextView recommendedTitleView;
        /**
         * Outline width from the layout, saved so bind can put it back after a card has had its
         * outline set to 0.
         */
        private int strokeWidth;
        /**
         * Default status colours from the layout, restored for brews that are still too early.
         */
        private ColorStateList statusColors;

        CurrentBrewHolder(View view, CurrentBrewClickListener listener) {
            super(view);
            view.setOnClickListener(this);
            this.listener = listener;
            context = view.getContext();
            titleView = (TextView) view.findViewById(R.id.current_brew_title);
            dateView = (TextView) view.findViewById(R.id.current_brew_date);
            ageView = (TextView) view.findViewById(R.id.current_brew_age);
            typeView = (TextView) view.findViewById(R.id.current_brew_type);
            stageView = (TextView) view.findViewById(R.id.current_brew_stage);
            cardView = (MaterialCardView) view.findViewById((R.id.current_brew_card));
            statusView = (TextView) view.findViewById(R.id.current_brew_status);
            notificationIcon = (ImageView) view.findViewById(R.id.current_brew_notification_icon);
            recommendedView = (TextView) view.findViewById(R.id.current_brew_recommended);
            recommendedTitleView = (TextView) view.findViewById(R.id.current_brew_recommended_title);
            // Both values are read from the freshly inflated views before any bind changes them,
            // so they are the layout's defaults.
            strokeWidth = cardView.getStrokeWidth();
            statusColors = statusView.getTextColors();

        }

        public void bind(Cursor cursor) {
            Brew brew = Brew.fromCursor(cursor);

            titleView.setText(brew.getTitle());
            dateView.setText(brew.getStartDateString());
            typeView.setText(brew.getTypeTitle());
            stageView.setText(brew.getStageTitle());

            // elapsed hours are turned into display text by DataUtils.formatAge using this
            // context's resources.
            ageView.setText(DataUtils.formatAge(context, brew.getElapsedHours()));

            if (!brew.isNotify()) {
                notificationIcon.setVisibility(View.VISIBLE);
            } else {
                notificationIcon.setVisibility(View.GONE);
            }

            long start = brew.getMinFermentHours();
            long end = brew.getMaxFermentHours();

            // The window appears only when a maximum is set. For example, min 72 and max 240 hours
            // fill brew_start_end with formatAge(72) and formatAge(240). A maximum of 0 or less
            // hides both the value and its title, and start is then not used.
            if (end > 0) {
                recommendedView.setVisibility(View.VISIBLE);
                recommendedTitleView.setVisibility(View.VISIBLE);

                recommendedView.setText(context.getString(R.string.brew_start_end,
                                DataUtils.formatAge(context,start),
                        DataUtils.formatAge(context,end)));
            } else {
                recommendedView.setVisibility(View.GONE);
                recommendedTitleView.setVisibility(View.GONE);
            }

            // isTooEarly is checked first, so a brew reporting both too early and too late shows
            // "in progress".
            if (brew.isTooEarly()) {
                statusView.setText(R.string.in_progress);
            } else if (brew.isTooLate()) {
                statusView.setText(R.string.overdue);
            } else {
                statusView.setText(R.string.ready);
            }

            // Every state sets both the stroke width and the status colour, so a recycled card
            // shows its own.
            if (!brew.isTooEarly()) {
                cardView.setStrokeColor(brew.getStatusColor());
                cardView.setStrokeWidth(strokeWidth);
                statusView.setTextColor(brew.getStatusColor());
            } else {
                // A width of 0 hides the outline. The stroke colour is left alone because it is
                // not visible.
                cardView.setStrokeWidth(0);
                statusView.setTextColor(statusColors);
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
