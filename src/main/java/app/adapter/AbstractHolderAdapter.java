/*
 * A RecyclerView adapter that reports no items. Its create and bind callbacks pass through to the
 * two placeholder hooks. onBindViewHolder casts the holder to AbstractHolder before calling
 * onBindPlaceholder, and onCreateViewHolder calls onCreatePlaceholder but returns null whatever
 * the hook gives back.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class AbstractHolderAdapter extends RecyclerView.Adapter {

    public abstract class AbstractHolder extends RecyclerView.ViewHolder {
        protected AbstractHolder() {
            super(null);
        }
    }

    public AbstractHolder onCreatePlaceholder(ViewGroup parent,
                                              int viewType) {
        return null;
    }

    public void onBindPlaceholder(AbstractHolder holder, int position) {
    }

    //////////////////
    // Adapter Methods
    //////////////////


    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast throws ClassCastException for any holder that is not an AbstractHolder.
        onBindPlaceholder((AbstractHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        onCreatePlaceholder(parent, viewType);
        return null;
    }
}
