/*
 * An ImageView whose drawing cannot crash the app: any Exception or Error thrown by the normal
 * draw is caught, reported to Firebase Crashlytics and printed, and the frame is left as far as it
 * got.
 */
package photo.video.downloaderforinstagram.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Objects;

import app.download.parse.DebugLog;

public class MyImageView extends ImageView {
    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(String position) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            // report the failure instead of crashing the view
            Objects.requireNonNull(DebugLog.getInstance());
            // The report is wrapped on its own so that a failure inside Crashlytics is printed too
            // and never escapes onDraw.
            try {
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Throwable reportError) {
                reportError.printStackTrace();
            }
            e.printStackTrace();
        } catch (Error e) {
            // Errors such as OutOfMemoryError are not Exceptions, so this second branch handles
            // them the same way.
            Objects.requireNonNull(DebugLog.getInstance());
            try {
                FirebaseCrashlytics.getInstance().recordException(e);
            } catch (Throwable reportError) {
                reportError.printStackTrace();
            }
            e.printStackTrace();
        }
    }
}
