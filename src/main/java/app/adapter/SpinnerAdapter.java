/*
 * Spinner adapter over ParamUnit items that shows each unit's name and description in two text
 * views. The closed spinner and the dropdown share getItemView but use different layouts. Only the
 * closed view reuses convertView; the dropdown inflates a fresh row on every call.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.brew.ParamUnit;

import java.util.ArrayList;

import net.telsarel.kombucha.R;

public class SpinnerAdapter extends ArrayAdapter {
    public SpinnerAdapter(Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, false);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent, true);
    }

    private View getItemView(int position, View convertView, ViewGroup parent, boolean reuseConvertView) {
        // The cast assumes every item in the list is a ParamUnit. A null item leaves the row's
        // texts as the layout or a reused view had them.
        ParamUnit unit = (ParamUnit) getItem(position);
        View view = null;

        // convertView is reused only for the closed spinner. The dropdown row is always inflated
        // anew, without a parent, from its own layout.
        if (reuseConvertView) {
            view = convertView;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_title_desc_item, parent, false);
            }
        } else {
            view = View.inflate(getContext(), R.layout.spinner_title_desc_dropdown_item, null);
        }

        TextView title = (TextView) view.findViewById(R.id.spin_title);
        TextView description = (TextView) view.findViewById(R.id.spin_description);

        if (unit != null) {
            title.setText(unit.getName());
            description.setText(unit.getDescription());
        }

        return view;
    }
}
