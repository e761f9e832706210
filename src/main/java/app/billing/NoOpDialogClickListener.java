/*
 * Dialog click listener that ignores every click; its constructor takes the activity and keeps no
 * reference to it.
 */
package app.billing;

import android.content.DialogInterface;

import photo.video.downloaderforinstagram.util.billing.PremiumUpgradeActivitys;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
        public NoOpDialogClickListener(PremiumUpgradeActivitys activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            /* Empty */
        }
    }
