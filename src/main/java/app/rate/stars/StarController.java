/*
 * Lights stars one at a time: animateStep checks one star and posts the next index through
 * StarHandler after 160 ms, and once past the end it gives the last star an AnimationEndCallback
 * that may trigger a sway. selectStars applies a user choice at once, cancelling pending steps and
 * any sway. manuallySelected and animator are shared with the sway listeners.
 */
package app.rate.stars;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;

import com.rateus.view.StarCheckView;

import java.util.List;

/**
 * 用于对星星的操作以及动画的控制
 */
public class StarController {

    /**
     * 星级控件列表
     */
    public List<StarCheckView> stars;

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so steps run there and
     * construction needs a Looper.
     */
    public Handler handler = new StarHandler(  this);

    /**
     * 当前所在的位置
     */
    public int position = -1;

    /**
     * 是否已由用户手动选择星级
     */
    public boolean manuallySelected = false;

    /**
     * 最后一颗星星的摇摆动画，手动选择星级时会被结束
     * */
    public ObjectAnimator animator;

    /**
     * 实例化动画控制器
     *
     * @param stars 星级控件列表
     */
    public StarController(List<StarCheckView> stars) {
        this.stars = stars;
    }

    /**
     * 从 start 到 end 依次点亮星星
     *
     * @param start    开始
     * @param end      结束
     * @param selected 结束后是否播放摇摆动画
     */
    public void animateStep(int start, int end, boolean selected) {
        // Any out-of-range or missing start ends the chain; e.g. animateStep(0, 4, true) on five
        // stars lights indices 0 to 4, and the call with start 5 finishes.
        if (end < start || stars == null || stars.size() <= start || start < 0) {
            notifyLastStar(selected);
            return;
        }
        StarCheckView star = stars.get(start);
        if (star == null) {
            notifyLastStar(selected);
            return;
        }
        star.setPosition(start);
        star.animateCheck(true, true);
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = start + 1;
        msg.arg2 = end;
        msg.obj = selected;
        handler.sendMessageDelayed(msg, 160);
    }

    /**
     * 通知最后一颗星星，记录最后的状态
     *
     * @param selected 结束后是否播放摇摆动画
     */
    public final void notifyLastStar(boolean selected) {
        if (stars != null) {
            if (stars.size() > 0) {
                StarCheckView lastStar = stars.get(stars.size() - 1);
                if (lastStar != null) {
                    lastStar.setOnAnimationEnd(new AnimationEndCallback(this, selected, lastStar));
                }
            }
        }
    }

    /**
     * 清空所有星星
     */
    public void clearStars() {
        if (stars != null) {
            for (StarCheckView star : stars) {
                if (star != null) {
                    star.setCheck(false);
                }
            }
        }
    }

    /**
     * 播放星星动画
     *
     * @param star 选中的星星 （序号）
     * @return 选择是否发生了变化
     */
    public boolean selectStars(int star) {
        if (this.position == star) {
            return false;
        }
        this.position = star;
        // Stops a running hint sequence so it cannot re-check stars after this choice.
        handler.removeMessages(1);
        manuallySelected = true;
        if (animator != null) {
            animator.end();
        }
        // E.g. star 2 of five checks indices 0 to 2 and unchecks 3 and 4.
        for (int i = 0; i < stars.size(); i++) {
            stars.get(i).animateCheck(i <= star, false);
        }
        return true;
    }
}
