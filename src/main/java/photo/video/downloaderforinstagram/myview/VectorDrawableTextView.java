/*
 * A text view that reads compound drawables from the compat drawable attributes and applies them,
 * swapping left and right when the stored language index is 10.
 */
package photo.video.downloaderforinstagram.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.download.parse.PreferenceCache;

import photo.video.downloaderforinstagram.R;

public class VectorDrawableTextView extends AppCompatTextView {
    public VectorDrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // obtainStyledAttributes returns values in this array's order, so index 0 is bottom, 1
        // left, 2 right and 3 top, as the reads below use.
        int[] attributes = new int[]{R.attr.drawableBottomCompat, R.attr.drawableLeftCompat, R.attr.drawableRightCompat, R.attr.drawableTopCompat};
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, attributes);
            Drawable left = a.getDrawable(1);
            Drawable right = a.getDrawable(2);
            Drawable bottom = a.getDrawable(0);
            Drawable top = a.getDrawable(3);
            // Falls back to 0 when the setting was never stored, which keeps the normal left and
            // right order.
            int languageIndex = PreferenceCache.getIntSetting(context, "langage_index", 0);
            if (languageIndex == 10) {
                setCompoundDrawablesWithIntrinsicBounds(right, top, left, bottom);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
            }
            // The TypedArray is recycled after use; when attrs is null no drawables are set at
            // all.
            a.recycle();
        }
    }
}
