/*
 * Shows the readings logged for a brew, one card per cursor row. The cursor base class moves the
 * cursor to each position and calls onBindItem, which casts the holder and lets ParametersHolder
 * build a BrewNote from the current row and fill the card. A reading with blank text hides both
 * its label and its value. A tap on a card goes to the listener set through
 * setOnItemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.brew.BrewNote;
import net.telsarel.kombucha.R;

public class BrewParametersAdapter extends CursorRecyclerAdapter {
    /**
     * Each holder is given this value when it is created. Set it before the list first inflates
     * rows, because holders made earlier keep the value they were given, which may be null.
     */
    private BrewParamClickListener listener;

    public BrewParametersAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public void onBindItem(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        ParametersHolder holder = (ParametersHolder) viewHolder;
        bindParameters(holder, cursor);
    }

    public void bindParameters(ParametersHolder holder, Cursor cursor) {
        holder.bind(cursor);
    }

    @Override
    public ParametersHolder onCreateViewHolder(ViewGroup parent,
                              int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.brew_viewer_parameters_list_item,
                parent, false);

        // Return a new holder instance
        ParametersHolder viewHolder = new ParametersHolder(itemView, listener);
        return viewHolder;
    }


    /**
     * Only holders created after this call get the new listener. Existing holders keep the old
     * one.
     */
    public void setOnItemClickListener(BrewParamClickListener listener) {
        this.listener = listener;
    }


    /**
     * Reads the row's _id column through CursorRecyclerAdapter. It returns 0 when the cursor is
     * invalid or the position cannot be reached.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public interface BrewParamClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Finds every view once in the constructor, so bind only sets text and visibility on rows that
     * RecyclerView recycles.
     */
    public class ParametersHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private BrewParamClickListener listener;
        private Context context;
        private TextView dateView;
        private TextView ageView;
        private TextView phLabelView;
        private TextView phView;
        private TextView tempLabelView;
        private TextView tempView;
        private TextView densityLabelView;
        private TextView densityView;
        private TextView correctDensityLabelView;
        private TextView correctDensityView;
        private TextView abvLabelView;
        private TextView abvView;
        private TextView noteView;

        ParametersHolder(View view, BrewParamClickListener listener) {
            super(view);
            view.setOnClickListener(this);
            this.listener = listener;
            context = view.getContext();
            dateView = (TextView) view.findViewById(R.id.tvViewBrewParamDate);
            ageView = (TextView) view.findViewById(R.id.tvViewBrewParamAge);
            phLabelView = (TextView) view.findViewById(R.id.txtViewBrewParamPH);
            phView = (TextView) view.findViewById(R.id.tvViewBrewParamPH);
            tempLabelView = (TextView) view.findViewById(R.id.txtViewBrewParamTemp);
            tempView = (TextView) view.findViewById(R.id.tvViewBrewParamTemp);
            densityLabelView = (TextView) view.findViewById(R.id.txtViewBrewParamDensity);
            densityView = (TextView) view.findViewById(R.id.tvViewBrewParamDensity);
            correctDensityLabelView = (TextView) view.findViewById(R.id.txtViewBrewParamCorrectDensity);
            correctDensityView = (TextView) view.findViewById(R.id.tvViewBrewParamCorrectDensity);
            abvLabelView = (TextView) view.findViewById(R.id.txtViewBrewParamABV);
            abvView = (TextView) view.findViewById(R.id.tvViewBrewParamABV);
            noteView = (TextView) view.findViewById(R.id.tvViewBrewNote);
        }

        /**
         * Hides the label and value together when text is null, empty or only whitespace; for
         * example "  " hides the row. The text is also cleared when hidden, because a recycled
         * holder would otherwise still hold the previous row's value.
         */
        private void setRowText(String text, TextView labelView, TextView textView) {
            if (text == null || text.trim().equals("")) {
                labelView.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                textView.setText("");
            } else {
                labelView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(text);
            }
        }

        public void bind(Cursor cursor) {
            BrewNote note = BrewNote.fromCursor(cursor);

            // The date is always shown; unlike the readings it is never hidden.
            dateView.setText(note.getDateString());
            // The note has no separate label, so its own view is passed as both label and value,
            // and it simply disappears when the note is blank.
            setRowText(note.getText(), noteView, noteView);
            setRowText(note.getPhText(), phLabelView, phView);
            setRowText(note.getTemperatureText(), tempLabelView, tempView);
            setRowText(note.getDensityText(), densityLabelView, densityView);
            setRowText(note.getDensityCorrectedText(), correctDensityLabelView, correctDensityView);
            setRowText(note.getAbvText(), abvLabelView, abvView);
        }

        /**
         * getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a removal is waiting to
         * be laid out. The listener receives that value as it is.
         */
        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
