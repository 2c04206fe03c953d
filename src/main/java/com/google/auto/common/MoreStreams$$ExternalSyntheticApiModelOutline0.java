/*
 * Static helpers that mostly wrap a single Android platform call each: building a
 * Notification.Builder, a ResourcesLoader or a video PerformancePoint, or calling one View method
 * on a given Material component. The methods keep no state and pass their arguments through
 * unchanged, so they can be called in any order.
 */
package com.google.auto.common;

import android.app.Notification;
import android.content.Context;
import android.content.res.loader.ResourcesLoader;
import android.media.MediaCodecInfo;
import android.view.ViewStructure;
import android.view.WindowInsets;
import android.view.autofill.AutofillId;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.textfield.TextInputLayout;

public final /* synthetic */ class MoreStreams$$ExternalSyntheticApiModelOutline0 {
    /**
     * The channel id is handed straight to the platform builder, so notifications built from it
     * are posted on that channel.
     */
    public static /* synthetic */ Notification.Builder createNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static /* synthetic */ ResourcesLoader createResourcesLoader() {
        return new ResourcesLoader();
    }

    /**
     * Width, height and frame rate go to the constructor in that order, so swapping them describes
     * a different video format.
     */
    public static /* synthetic */ MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    /**
     * Any FrameLayout may be passed; the platform returns null for a view that is not attached to
     * a window, and that null is returned as is.
     */
    public static /* synthetic */ WindowInsets getRootWindowInsets(android.widget.FrameLayout snackbarBaseLayout) {
        return snackbarBaseLayout.getRootWindowInsets();
    }

    public static /* synthetic */ AutofillId getAutofillId(TextInputLayout textInputLayout) {
        return textInputLayout.getAutofillId();
    }

    public static /* synthetic */ void noOp() {
    }

    /**
     * True marks the app bar as a keyboard navigation cluster and false clears it.
     */
    public static /* synthetic */ void setKeyboardNavigationCluster(AppBarLayout appBarLayout, boolean isCluster) {
        appBarLayout.setKeyboardNavigationCluster(isCluster);
    }

    /**
     * The color is a packed ARGB int used for the ambient part of the outline shadow.
     */
    public static /* synthetic */ void setOutlineAmbientShadowColor(BottomAppBar bottomAppBar, int color) {
        bottomAppBar.setOutlineAmbientShadowColor(color);
    }

    public static /* synthetic */ void setDefaultFocusHighlightEnabled(NavigationBarItemView navigationBarItemView, boolean useDefaultHighlight) {
        navigationBarItemView.setDefaultFocusHighlightEnabled(useDefaultHighlight);
    }

    /**
     * The flags are forwarded unchanged, so the layout fills the structure exactly as a direct
     * call would.
     */
    public static /* synthetic */ void onProvideAutofillStructure(TextInputLayout textInputLayout, ViewStructure viewStructure, int flags) {
        textInputLayout.onProvideAutofillStructure(viewStructure, flags);
    }

    public static /* synthetic */ void noOpSecond() {
    }

    /**
     * This sets the spot shadow color, which is separate from the ambient one set above.
     */
    public static /* synthetic */ void setOutlineSpotShadowColor(BottomAppBar bottomAppBar, int color) {
        bottomAppBar.setOutlineSpotShadowColor(color);
    }

    public static /* synthetic */ void onProvideAutofillVirtualStructure(TextInputLayout textInputLayout, ViewStructure viewStructure, int flags) {
        textInputLayout.onProvideAutofillVirtualStructure(viewStructure, flags);
    }

    public static /* synthetic */ void noOpThird() {
    }

    public static /* synthetic */ void noOpFourth() {
    }
}
