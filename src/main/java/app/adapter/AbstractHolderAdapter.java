package app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class AbstractHolderAdapter extends RecyclerView.h_2 {

    public abstract class AbstractHolder extends RecyclerView.d0_2 {
        protected AbstractHolder() {
            // The base class passes a null view.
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
    public int g() {
        // Reports no items, so the placeholder binding is never reached through normal use.
        return 0;
    }

    @Override
    public void r(RecyclerView.d0_2 holder, int position) {
        onBindPlaceholder((AbstractHolder) holder, position);
    }

    @Override
    public RecyclerView.d0_2 t(ViewGroup parent,int viewType) {
        // The placeholder result is discarded and null is always returned.
        onCreatePlaceholder(parent, viewType);
        return null;
    }
}
