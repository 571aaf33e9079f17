/*
 * Base adapter that feeds a RecyclerView from a database Cursor, so subclasses only create holders
 * and bind the current row in onBindItem. The valid flag gates item count, ids and binding. It
 * starts from whether a cursor exists, and the registered DataSetObserver then sets or clears it
 * as the cursor changes or is invalidated, each time followed by a full refresh. swapCursor moves
 * the observer from the old cursor to the new one.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CursorRecyclerAdapter extends RecyclerView.Adapter {
    private Context context;
    private Cursor cursor;
    private boolean valid;
    private int idColumnIndex;
    private DataSetObserver observer;

    /**
     * Package-private, so only adapters in this package can extend it.
     */
    CursorRecyclerAdapter(Context context, Cursor cursor) {
        this.context = context;
        this.cursor = cursor;
        this.valid = cursor != null;
        // getColumnIndex gives -1 when there is no _id column, whereas swapCursor throws
        // IllegalArgumentException in that case.
        this.idColumnIndex = valid ? cursor.getColumnIndex("_id") : -1;
        this.observer = new CursorObserver();
        if (this.cursor != null) {
            this.cursor.registerDataSetObserver(observer);
        }
    }

    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Hands back the previous cursor without closing it, so closing it is the caller's job.
     * Passing the current cursor again returns null and changes nothing.
     */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return null;
        }

        Cursor oldCursor = cursor;

        // The observer is unregistered first so the old cursor can no longer flip valid or trigger
        // refreshes after the swap.
        if (oldCursor != null && observer != null) {
            oldCursor.unregisterDataSetObserver(observer);
        }

        cursor = newCursor;

        if (newCursor != null) {
            if (observer != null) {
                newCursor.registerDataSetObserver(observer);
            }

            idColumnIndex = newCursor.getColumnIndexOrThrow("_id");
            valid = true;
            notifyDataSetChanged();
        } else {
            idColumnIndex = -1;
            valid = false;
            notifyDataSetChanged();
        }

        return oldCursor;
    }


    @Override
    public int getItemCount() {
        // While invalid the list shows as empty, even though the cursor may still report rows.
        if (valid && cursor != null) {
            return cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // moveToPosition returns false outside 0..count-1, so such a position yields id 0 instead
        // of throwing.
        if (valid && cursor != null && cursor.moveToPosition(position)) {
            return cursor.getLong(idColumnIndex);
        } else {
            return 0;
        }
    }

    public abstract void onBindItem(RecyclerView.ViewHolder viewHolder, Cursor cursor);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // getItemCount reports 0 while invalid, so RecyclerView should not request a bind then; if
        // it does, this fails loudly rather than reading a dead cursor.
        if (!valid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }

        if (!cursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        onBindItem(viewHolder, cursor);
    }

    /**
     * Keeps valid in step with the cursor. A requery marks it valid again, and deactivation or
     * closing marks it invalid. Both cases redraw the whole list.
     */
    private class CursorObserver extends DataSetObserver {

        @Override
        public void onChanged() {
            super.onChanged();
            valid = true;
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            valid = false;
            notifyDataSetChanged();
        }
    }

}
