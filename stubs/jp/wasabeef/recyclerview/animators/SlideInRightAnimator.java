/*
 * Stand-in for jp.wasabeef.recyclerview.animators.SlideInRightAnimator: the served 1.x lacks the
 * Interpolator constructor and 4.x is for androidx. Rows slide in from the right and out to the
 * right with the given interpolator; moves and changes animate as DefaultItemAnimator does.
 */
package jp.wasabeef.recyclerview.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;

public class SlideInRightAnimator extends DefaultItemAnimator {

    private final Interpolator interpolator;

    public SlideInRightAnimator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    /**
     * This stub starts the slide at once and returns false, whereas the library's animators queue
     * it, return true, and run adds after removals in runPendingAnimations.
     */
    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        dispatchRemoveStarting(holder);
        slide(holder, holder.itemView.getRootView().getWidth(), true);
        return false;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        dispatchAddStarting(holder);
        holder.itemView.setTranslationX(holder.itemView.getRootView().getWidth());
        slide(holder, 0, false);
        return false;
    }

    private void slide(final RecyclerView.ViewHolder holder, float toX, final boolean remove) {
        final View view = holder.itemView;
        view.animate().translationX(toX).setInterpolator(interpolator)
                .setDuration(remove ? getRemoveDuration() : getAddDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.animate().setListener(null);
                        view.setTranslationX(0);
                        if (remove) {
                            dispatchRemoveFinished(holder);
                        } else {
                            dispatchAddFinished(holder);
                        }
                    }
                }).start();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        holder.itemView.animate().cancel();
        super.endAnimation(holder);
    }
}
