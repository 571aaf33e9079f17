package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/**
 * Replacement for AndroidX ViewBinding's ViewBindings (not served here), with the one member the
 * classes of app/binding call.
 */
public final class ViewBindings {
    private ViewBindings() {
    }

    /**
     * Finds the first descendant of rootView with the given id, searching each direct child and
     * its subtree in order; rootView itself is not matched.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return (T) found;
            }
        }
        return null;
    }
}
