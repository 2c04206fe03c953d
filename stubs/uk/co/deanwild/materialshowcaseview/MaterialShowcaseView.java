// Stand-in for MaterialShowcaseView: the library is not served here; a plain overlay with the content text and a dismiss button, shown once per singleUse id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    private static final String PREFS = "material_showcaseview_prefs";
    private final LinearLayout box;
    private final TextView contentView;
    private final TextView dismissView;
    private View target;
    private int fadeDuration;
    private int delay;
    private String singleUseId;

    private MaterialShowcaseView(Activity activity) {
        super(activity);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        contentView = new TextView(activity);
        contentView.setTextColor(Color.WHITE);
        dismissView = new TextView(activity);
        dismissView.setTextColor(Color.WHITE);
        dismissView.setTypeface(Typeface.DEFAULT_BOLD);
        dismissView.setPadding(0, pad, 0, 0);
        dismissView.setOnClickListener(v -> hide());
        box.addView(contentView);
        box.addView(dismissView);
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setBackgroundColor(0xDD000000);
        setClickable(true); // the mask takes the touches meant for the views under it
    }

    private void show(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (singleUseId != null && prefs.getBoolean(singleUseId, false)) return;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (activity.isFinishing()) return;
            if (singleUseId != null) prefs.edit().putBoolean(singleUseId, true).apply();
            // The target only decides where the text goes; no cutout or highlight is drawn around
            // it, unlike the library's overlay.
            if (target != null && target.isAttachedToWindow()) {
                // The text goes just below the target, or above it when the target is low on the screen.
                int[] at = new int[2];
                target.getLocationInWindow(at);
                int windowHeight = activity.getWindow().getDecorView().getHeight();
                LayoutParams lp = (LayoutParams) box.getLayoutParams();
                if (at[1] + target.getHeight() < windowHeight / 2) {
                    lp.topMargin = at[1] + target.getHeight();
                } else {
                    lp.gravity = Gravity.BOTTOM;
                    lp.bottomMargin = windowHeight - at[1];
                }
            } else {
                ((LayoutParams) box.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
            }
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setAlpha(0f);
            animate().alpha(1f).setDuration(fadeDuration);
        }, delay);
    }

    private void hide() {
        animate().alpha(0f).setDuration(fadeDuration).withEndAction(() -> {
            if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        });
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismissView.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.contentView.setText(text);
            return this;
        }

        public Builder setFadeDuration(int millis) {
            view.fadeDuration = millis;
            return this;
        }

        public Builder setMaskColour(int colour) {
            view.setBackgroundColor(colour);
            return this;
        }

        public Builder setDelay(int millis) {
            view.delay = millis;
            return this;
        }

        public Builder singleUse(String id) {
            view.singleUseId = id;
            return this;
        }

        public MaterialShowcaseView show() {
            view.show(activity);
            return view;
        }
    }
}
