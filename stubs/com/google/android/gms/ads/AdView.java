// Stand-in for Google Mobile Ads' AdView: ads are not rebuilt here; a plain view showing the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * This can be called again here; the real view lets the ad size be set only once.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdRequest request) {
        // Reports a load every time and ignores the request; the real view can call
        // onAdFailedToLoad.
        MobileAds.post(() -> {
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public void destroy() {
        adListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.getWidth() * d), widthMeasureSpec),
                resolveSize((int) (adSize.getHeight() * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawText("Ad", getPaddingLeft(), getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
