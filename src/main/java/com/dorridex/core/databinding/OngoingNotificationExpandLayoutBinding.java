/*
 * Binds the views of the ongoing_notification_expand_layout layout, whose root is a
 * RelativeLayout, into typed final fields. Seven children are required, and bind throws naming the
 * first one it cannot find. Four others, secondaryIcon, leftPanel, rightPanel and actionPanel, are
 * optional and stay null when the layout lacks them. Both inflate overloads end in bind, and code
 * using an instance must null-check the four optional fields before touching them.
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

public final class OngoingNotificationExpandLayoutBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView iconImage;

    /**
     * Null when the layout has no view under R.id.secondary_icon; bind accepts its absence without
     * complaint.
     */
    @Nullable
    public final ImageView secondaryIcon;

    @Nullable
    public final LinearLayout leftPanel;

    @Nullable
    public final LinearLayout rightPanel;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Found under R.id.action_panel as a LinearLayout, while
     * ResetNotificationBigContentLayoutBinding reads the same id as a RelativeLayout. Where a
     * layout defines this id, the view must have the type its own binding casts to.
     */
    @Nullable
    public final LinearLayout actionPanel;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView bodyText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView actionText;

    /**
     * Private; bind passes null only for the four Nullable parameters.
     */
    private OngoingNotificationExpandLayoutBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView iconImage, @Nullable ImageView secondaryIcon,
            @Nullable LinearLayout leftPanel, @Nullable LinearLayout rightPanel,
            @NonNull ProgressBar progressBar, @Nullable LinearLayout actionPanel,
            @NonNull RelativeLayout contentLayout, @NonNull TextView titleText,
            @NonNull TextView bodyText, @NonNull TextView timeText, @NonNull TextView actionText) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.secondaryIcon = secondaryIcon;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.progressBar = progressBar;
        this.actionPanel = actionPanel;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.timeText = timeText;
        this.actionText = actionText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OngoingNotificationExpandLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OngoingNotificationExpandLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching by hand keeps the inflated root as the
        // view given to bind, so a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.ongoing_notification_expand_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OngoingNotificationExpandLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups follow field order. A missing required view leaves the labelled block
            // through break with id still set to that view's id.
            id = R.id.expand_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // Optional lookups also assign id but have no null check. Their id value never reaches
            // the throw, because every break follows a required lookup that sets id again first.
            id = R.id.secondary_icon;
            ImageView secondaryIcon = ViewBindings.findChildViewById(rootView, id);

            id = R.id.left_panel;
            LinearLayout leftPanel = ViewBindings.findChildViewById(rootView, id);

            id = R.id.right_panel;
            LinearLayout rightPanel = ViewBindings.findChildViewById(rootView, id);

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // actionPanel is the last optional lookup; every lookup after it is required.
            id = R.id.action_panel;
            LinearLayout actionPanel = ViewBindings.findChildViewById(rootView, id);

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

            // actionText is the one required child that OngoingNotificationNormalLayoutBinding
            // does not have, so this expanded layout must always define action_text.
            id = R.id.action_text;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            // Reached only when all seven required views were found; the four optional ones may
            // still be null here.
            return new OngoingNotificationExpandLayoutBinding((RelativeLayout) rootView, iconImage,
                    secondaryIcon, leftPanel, rightPanel, progressBar, actionPanel, contentLayout,
                    titleText, bodyText, timeText, actionText);
        }
        // id names the first required view that was missing. For example, if the icon is found but
        // no progress bar exists, the message ends with the name of R.id.progress_bar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
