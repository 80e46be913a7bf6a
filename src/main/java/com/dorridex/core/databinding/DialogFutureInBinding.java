/*
 * Binds the four child views of the dialog_future_in layout, three text views and one edit field
 * under a RelativeLayout root, into typed final fields. Callers either inflate the layout through
 * one of the two inflate overloads, which both end in bind, or pass an already inflated view
 * straight to bind. bind looks up each child by id in a fixed order and throws at the first one
 * that is absent, so a constructed instance holds every view.
 */
package com.dorridex.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorridex.core.R;

import StringTable.StringDecoder;

public final class DialogFutureInBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView thirdText;

    private DialogFutureInBinding(@NonNull RelativeLayout rootView, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull EditText editText, @NonNull TextView thirdText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.editText = editText;
        this.thirdText = thirdText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFutureInBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFutureInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can derive layout params for the root.
        // Attaching by hand on the next line means bind always receives the inflated root, not the
        // parent, and a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_future_in, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFutureInBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each failed lookup jump straight to the throw with id still
        // holding the id being looked up. For example, if future_in_edit is absent, the first two
        // lookups succeed and id is left at R.id.future_in_edit when the block exits.
        missingId: {
            id = R.id.future_in_first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.future_in_second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.future_in_edit;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.future_in_third_text;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; any other root type fails this cast with
            // ClassCastException instead of reaching the throw below.
            return new DialogFutureInBinding((RelativeLayout) rootView, firstText, secondText, editText, thirdText);
        }
        // Turns the numeric id into its resource name, which ends the exception message and so
        // names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
