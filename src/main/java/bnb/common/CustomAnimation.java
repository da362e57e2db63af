/*
 * Builds a layout animation for list views where each child fades in while sliding down into its
 * slot, with children starting one after another.
 */
package bnb.common;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class CustomAnimation {
	public static LayoutAnimationController listviewAnimation()
	{
		AnimationSet amset = new AnimationSet(true);
		Animation overshoot;
		
		
		
		Animation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
		alphaAnim.setDuration(200);
		amset.addAnimation(alphaAnim);

		// The Y offset of -1.0 relative to self starts each child one full own height above its
		// final position.
		overshoot = new TranslateAnimation(
		    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, 
		    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

		overshoot.setDuration(200);
		amset.addAnimation(overshoot);
		// The delay 0.5 is a fraction of the 200 ms duration, so each child starts 100 ms after
		// the previous one.
		return new LayoutAnimationController(amset, 0.5f);
	}
}
