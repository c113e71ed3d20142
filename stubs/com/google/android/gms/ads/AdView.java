// Stand-in for the ad service's banner (plain stub): an empty View that can be inflated from a
// layout and loads nothing, since no ad server answers.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No ad is ever loaded, so the banner takes no room.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void loadAd(AdRequest adRequest) {
    }

    /**
     * The listener is ignored, so no ad callback ever fires.
     */
    public void setAdListener(AdListener listener) {
    }
}
