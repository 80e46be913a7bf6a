/*
 * Stand-in for androidx.viewbinding (the Android Gradle plugin's view-binding runtime, not served
 * by the registries here): the two members generated bindings use.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
