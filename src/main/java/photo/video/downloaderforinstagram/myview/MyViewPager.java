/*
 * A ViewPager whose swiping is switched by setEnableScroll; while scrollEnabled is false, which is
 * its starting value, both touch methods refuse the gesture, so pages change only through code.
 */
package photo.video.downloaderforinstagram.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {

    public boolean scrollEnabled;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        try {
            // Intercepts only when scrolling is on and the ViewPager itself wants the gesture; an
            // exception from the parent counts as no interception.
            if (!scrollEnabled || !super.onInterceptTouchEvent(motionEvent)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            if (this.scrollEnabled && super.onTouchEvent(motionEvent)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the event is reported as consumed, so it does not travel further.
            return true;
        }
    }

    public void setEnableScroll(boolean enabled) {
        this.scrollEnabled = enabled;
    }
}
