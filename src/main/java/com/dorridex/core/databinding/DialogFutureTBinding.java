/*
 * Binds the ten child views of the dialog_future_t layout, a title, a spinner, a check box and
 * seven further text views, under a RelativeLayout root into typed final fields. Both inflate
 * overloads end in bind, and bind can also be called on a view that is already inflated. Lookups
 * run in the order the fields are declared, and the first absent id ends bind with an exception,
 * so a partly filled instance is never created.
 */
package com.dorridex.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorridex.core.R;

import StringTable.StringDecoder;

public final class DialogFutureTBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Spinner spinner;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final TextView titleLabel;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView infoText;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final TextView noteText;

    @NonNull
    public final TextView hintText;

    /**
     * Private so that instances only come from bind, which has already checked every argument for
     * null. The argument order must match the call at the end of bind: eight parameters share the
     * TextView type, so swapping two of them would still compile.
     */
    private DialogFutureTBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText, @NonNull Spinner spinner, @NonNull CheckBox checkBox, @NonNull TextView titleLabel, @NonNull TextView subtitleText, @NonNull TextView detailText, @NonNull TextView infoText, @NonNull TextView footerText, @NonNull TextView noteText, @NonNull TextView hintText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.spinner = spinner;
        this.checkBox = checkBox;
        this.titleLabel = titleLabel;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.infoText = infoText;
        this.footerText = footerText;
        this.noteText = noteText;
        this.hintText = hintText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogFutureTBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): the root comes back detached and without layout
        // params derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogFutureTBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attachment is left to addView so that bind
        // gets the inflated root and not the parent, which means a true attachToParent needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.dialog_future_t, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogFutureTBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id first and then breaks out of the labelled block on null, so id
        // is left on the view that was missing. For example, if the layout lacked future_t_footer,
        // the first seven lookups succeed, id stays at R.id.future_t_footer and the throw reports
        // that name.
        missingId: {
            id = R.id.future_t_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.future_t_spinner;
            // findChildViewById is generic, so the result is cast to Spinner by this assignment; a
            // view of another type under this id fails with ClassCastException here rather than at
            // the throw.
            Spinner spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            id = R.id.future_t_check_box;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            id = R.id.future_t_title_label;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            id = R.id.future_t_subtitle;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.future_t_detail;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.future_t_info;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.future_t_footer;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.future_t_note;
            TextView noteText = ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            id = R.id.future_t_hint;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            // Reached only when all ten lookups returned a view, which is what allows every
            // constructor parameter to be NonNull.
            return new DialogFutureTBinding((RelativeLayout) rootView, titleText, spinner,
                    checkBox, titleLabel, subtitleText, detailText, infoText, footerText, noteText,
                    hintText);
        }
        // getResourceName turns the int id into its resource name, which is appended to the
        // message so the failure names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
