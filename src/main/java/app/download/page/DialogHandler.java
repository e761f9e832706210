/*
 * Ends the loading state after deletions. On message 1 it stops the fragment's loading and closes
 * the shared progress dialog held in AnalyticsLogger. It then reloads the history list, but only
 * when the fragment has an adapter.
 */
package app.download.page;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import app.ui4.AnalyticsLogger;

public class DialogHandler extends Handler {
    public final FinishedFragment screen;

    public DialogHandler(FinishedFragment root) {
        screen = root;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 1 comes from QueueWorker after each item, deleted or not, and on an Error; other
        // codes are ignored.
        if(msg.what == 1){
            screen.stopLoading();
            try{
                ProgressDialog progressDialog = AnalyticsLogger.progressDialog;
                if(progressDialog!=null && progressDialog.isShowing()){
                    AnalyticsLogger.progressDialog.dismiss();
                }
                // The static field is nulled whether or not the dialog was showing, so no dialog
                // reference survives this message.
                AnalyticsLogger.progressDialog=null;
            }catch(Exception e){
                // If closing the dialog throws, the logger's own dismiss routine is tried instead.
                AnalyticsLogger.dismissProgressDialog();
                e.printStackTrace();
            }
            if(screen.adapter!=null){
                screen.reloadHistory();
            }
        }
    }
}
