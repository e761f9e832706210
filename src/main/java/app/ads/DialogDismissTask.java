/*
 * When run, closes a LoadingDialog only if it is still showing, so a dialog that is already gone
 * is left alone.
 */
package app.ads;

public class DialogDismissTask implements Runnable {
    public final LoadingDialog dialog;
    public DialogDismissTask(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
