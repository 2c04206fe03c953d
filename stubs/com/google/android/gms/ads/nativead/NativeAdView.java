// Stand-in for Google Mobile Ads' NativeAdView: ads are not rebuilt here; a plain frame (its layout has children) showing the word "Ad".
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView, bodyView, callToActionView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    /**
     * The ad is ignored and only a redraw is asked for; the real view registers the ad for its
     * clicks and impressions.
     */
    public void setNativeAd(NativeAd nativeAd) {
        invalidate();
    }

    public void setHeadlineView(View v) { headlineView = v; }
    public View getHeadlineView() { return headlineView; }
    public void setBodyView(View v) { bodyView = v; }
    public View getBodyView() { return bodyView; }
    public void setCallToActionView(View v) { callToActionView = v; }
    public View getCallToActionView() { return callToActionView; }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText("Ad", getPaddingLeft(), getPaddingTop() + paint.getTextSize(), paint);
    }
}
