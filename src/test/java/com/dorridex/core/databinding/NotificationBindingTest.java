/*
 * Checks the generated view bindings for the notification and dialog layouts: inflate finds the
 * ids each binding declares, and bind throws on a root that lacks a required view. The throwing
 * case binds a dialog layout with the small restore binding, and the message ends with the
 * resource name of the missing id.
 */
package com.dorridex.core.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import com.dorridex.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationBindingTest {
    private final LayoutInflater inflater =
            LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void inflateFindsTheBoundViews() {
        OngoingNotificationExpandLayoutBinding binding = OngoingNotificationExpandLayoutBinding.inflate(inflater);
        assertNotNull(binding.progressBar);
        assertNotNull(binding.actionPanel);
        // The title sits directly inside the content layout, so its parent is that same view
        // object.
        assertSame(binding.contentLayout, binding.titleText.getParent());
    }

    @Test
    public void bindOnLayoutWithoutRequiredViewThrows() {
        DialogFutureInBinding other = DialogFutureInBinding.inflate(inflater);
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> RestoreNotificationMessageSmallBinding.bind(other.getRoot()));
        // The binding puts the missing id's resource name at the end of its message, which is how
        // the failing view is identified.
        assertTrue(e.getMessage().endsWith("id/message_title"));
    }

    @Test
    public void headsUpLayoutBindsTheActionsAndButtonsLayouts() {
        ResetNotificationHeadsUpLayoutBinding binding = ResetNotificationHeadsUpLayoutBinding.inflate(inflater);
        // The heads-up binding must map both fields to the layout's own ids rather than to
        // look-alike views.
        assertEquals(R.id.actions_layout, binding.actionsLayout.getId());
        assertEquals(R.id.buttons_layout, binding.buttonsLayout.getId());
    }

    @Test
    public void normalLayoutBindsItsTimeText() {
        OngoingNotificationNormalLayoutBinding binding = OngoingNotificationNormalLayoutBinding.inflate(inflater);
        assertEquals(R.id.time_text, binding.timeText.getId());
    }
}
