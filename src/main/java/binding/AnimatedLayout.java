/*
 * Pairs an AnimationDrawable with a LinearLayout by handing both unchanged to the
 * DrawableAnimation constructor.
 */
package binding;

import android.graphics.drawable.AnimationDrawable;
import android.widget.LinearLayout;

public final class AnimatedLayout extends DrawableAnimation {
  public AnimatedLayout(AnimationDrawable animationDrawable, LinearLayout linearLayout) {
    super(animationDrawable, linearLayout);
  }
}
