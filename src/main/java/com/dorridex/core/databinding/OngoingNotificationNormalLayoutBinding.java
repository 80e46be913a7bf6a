/*
 * Binds the views of the ongoing_notification_normal_layout layout, under a RelativeLayout root,
 * into typed final fields. Six children are required and make bind throw when absent, while
 * secondaryIcon and leftPanel are optional and left null if the layout lacks them. Both inflate
 * overloads end in bind. It reads the same left_panel, progress_bar, content_layout, title_text,
 * body_text and time_text ids as OngoingNotificationExpandLayoutBinding, but takes its icons from
 * normal_icon and normal_secondary_icon.
 */
package com.dorridex.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorridex.core.R;

import StringTable.StringDecoder;

public final class OngoingNotificationNormalLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView iconImage;

    /**
     * Null when the layout has no normal_secondary_icon view, so callers must check it before use.
     */
    @Nullable
    public final ImageView secondaryIcon;

    /**
     * Optional as well; null when no left_panel view exists.
     */
    @Nullable
    public final LinearLayout leftPanel;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView bodyText;

    @NonNull
    public final TextView timeText;

    /**
     * Private; only bind calls it, passing null for secondaryIcon and leftPanel alone.
     */
    private OngoingNotificationNormalLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView iconImage, @Nullable ImageView secondaryIcon,
            @Nullable LinearLayout leftPanel, @NonNull ProgressBar progressBar,
            @NonNull RelativeLayout contentLayout, @NonNull TextView titleText, @NonNull TextView bodyText, @NonNull TextView timeText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.secondaryIcon = secondaryIcon;
        this.leftPanel = leftPanel;
        this.progressBar = progressBar;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.timeText = timeText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OngoingNotificationNormalLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false), so the root comes back detached and without
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OngoingNotificationNormalLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params. Adding the root by hand afterwards keeps the
        // inflated root, not the parent, as the view handed to bind.
        View root = inflater.inflate(R.layout.ongoing_notification_normal_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OngoingNotificationNormalLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each required lookup breaks out of the labelled block on null, leaving id on the
            // view that was not found.
            id = R.id.normal_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // No null check: a missing secondary icon or left panel is allowed and leaves the
            // field null. The id stored here is overwritten by the next required lookup before any
            // throw can happen.
            id = R.id.normal_secondary_icon;
            ImageView secondaryIcon = ViewBindings.findChildViewById(rootView, id);

            id = R.id.left_panel;
            LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.content_layout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.body_text;
            TextView bodyText = ViewBindings.findChildViewById(rootView, id);
            if (bodyText == null) {
                break missingId;
            }

            id = R.id.time_text;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            // Only reached once all six required lookups succeed.
            return new OngoingNotificationNormalLayoutBinding((
                    RelativeLayout) rootView, iconImage, secondaryIcon, leftPanel, progressBar,
                    contentLayout, titleText, bodyText, timeText);
        }
        // Example: if normal_icon is present but progress_bar is not, id is R.id.progress_bar here
        // and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
