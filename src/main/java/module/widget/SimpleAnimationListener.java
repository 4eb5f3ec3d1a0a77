/*
 * Gives empty start and repeat callbacks, so a subclass only has to implement onAnimationEnd,
 * which stays abstract.
 */
package module.widget;

import android.view.animation.Animation;

public abstract class SimpleAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
