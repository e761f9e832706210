/*
 * Reads and writes plain text on the system clipboard and reads the current clip's label. The
 * three readers lock the class monitor twice, through the method modifier and the inner block,
 * which is reentrant, so reads are serialized across threads. Failures are logged or reported and
 * turned into "".
 */
package app.ui4;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardUtils {

    public synchronized static String getClipboardText(Context context) {
        synchronized (ClipboardUtils.class){
            return readClipboardText(context, null);
        }
    }

    /**
     * The clipboard parameter is always replaced by a fresh service lookup, so callers may pass
     * null, as getClipboardText does.
     */
    public synchronized static String readClipboardText(Context context, ClipboardManager clipboard) {
        synchronized (ClipboardUtils.class){
            String clipboardText = "";
            try{
                clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            }catch (Exception e){
                AdLogger.getInstance().logThrowable(context, e);
                e.printStackTrace();
                return "";
            }
            // Coerces the primary clip to text; no clip or no text gives "".
            CharSequence clipboardSeq = clipboard.getText();
            if(clipboardSeq != null){
                clipboardText = clipboardSeq.toString();
            }
            return clipboardText;
        }
    }

    public static void copyText(Context context, String title, String value){
        // An empty title or value makes this a no-op; failures while setting the clip are only
        // printed.
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(value)) return;
        ClipboardManager clipboardManager = null;
        try{
            clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText(title, value));
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public synchronized static String getClipboardLabel(Context context) {
        synchronized (ClipboardUtils.class){
            String clipboardLabel = "";
            try{
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // With no primary clip, getPrimaryClip returns null and the chain throws; the
                // catch reports it and returns "".
                CharSequence label = clipboard.getPrimaryClip().getDescription().getLabel();
                if(label != null){
                    clipboardLabel = label.toString();
                }
            }catch (Exception e){
                AnalyticsLogger.reportError(context, e);
                e.printStackTrace();
                return "";
            }
            return clipboardLabel;
        }
    }
}
