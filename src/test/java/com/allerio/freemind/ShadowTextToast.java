/*
 * Replaces Toast.makeText under Robolectric so a text toast carries the platform's text toast
 * view, letting tests read the message view of the latest toast.
 */
package com.allerio.freemind;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Test shadow for the host: as a device does for an app that targets SDK 29 or lower, a text toast
 * gets the platform's text view (android.R.id.message), which MainActivity styles.
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        // Without this view, assertToast could not find the android.R.id.message text view or
        // check its color.
        toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }
}
