package app.view;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

/**
 * Helpers for looking up child views.
 **/
public class ViewLookup {
    private static final int[] tmpLocation = new int[2];

    /**
     * Finds the view with the given id, throwing if it doesn't exist.
     */
    @NonNull
    public static <T extends View> T requireView(@NonNull View view, @IdRes int id) {
        T ret = view.findViewById(id);
        if (ret == null) {
            // getResourceName throws Resources.NotFoundException for an id that is not a resource,
            // before this exception is built.
            throw new IllegalStateException(
                    "View with id [" + view.getResources().getResourceName(id) + "] doesn't exist"
            );
        }
        return ret;
    }
}
