/*
 * Small static helpers for converting dp to pixels and for fading a view in or out.
 */
package com.tallerio.application.common.viewRelated;

import android.content.res.Resources;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class ViewUtils {

    public static int dpToPx(int dp) {
        // Uses the system display density and truncates: 3 dp at density 1.5 gives 4.5, cast to 4
        // px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void animateVisibility(final View view, final int visibility) {
        // VISIBLE fades from 0 to 1; any other value fades from 1 to 0.
        float source = visibility == View.VISIBLE ? 0f : 1f;
        float target = visibility == View.VISIBLE ? 1f : 0f;
        AlphaAnimation animation = new AlphaAnimation(source, target);
        animation.setDuration(200);
        animation.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Visibility is applied only when the fade ends, so a view fading out stays
                // visible during the 200 ms.
                view.setVisibility(visibility);
            }
        });
        view.startAnimation(animation);
    }
}
