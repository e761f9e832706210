/*
 * Adds nothing to AppCompatEditText; the three constructors only pass their arguments up, and the
 * two- and three-argument forms let layouts inflate it from XML.
 */
package photo.video.downloaderforinstagram.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The link field of the home page: an EditText that the page fills from the clipboard.
 */
public class EdittextPaste extends AppCompatEditText {
    public EdittextPaste(Context context) {
        super(context);
    }

    public EdittextPaste(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EdittextPaste(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
