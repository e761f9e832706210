/*
 * Decides whether a link pair counts as new by finding the first link's pre-query part inside the
 * second, then checking the second against the download links held in the shared expired store.
 */
package app.download.parse;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import app.ui4.AnalyticsLogger;

import photo.video.downloaderforinstagram.vo.Expired;

public class LinkHistoryChecker {
    public static LinkHistoryChecker instance;

    /**
     * Lazily creates one shared checker; the method is synchronized so concurrent first calls
     * still build only one.
     */
    public static synchronized LinkHistoryChecker getInstance() {
        if (instance == null) {
            instance = new LinkHistoryChecker();
        }
        return instance;
    }

    /**
     * Returns true only when both links are non-empty and both have a '?', the first link's prefix
     * before '?' is non-empty and found in the second, and no expired entry's download link equals
     * the second. Every other path returns false, including any exception.
     */
    public boolean isLinkNotInHistory(Context context, String link, String link2) {
        if(!TextUtils.isEmpty(link) && !TextUtils.isEmpty(link2)){
            try{
                if(link.contains("?") && link2.contains("?")){
                    String tempLink = link.substring(0, link.indexOf("?"));
                    if(!TextUtils.isEmpty(tempLink)){
                        if(link2.contains(tempLink)){
                            boolean findOnExpired = false;
                            if(ExpiredStore.instance == null) {
                                ExpiredStore.instance = new ExpiredStore(context.getApplicationContext());
                            }
                            ExpiredStore expiredStore = ExpiredStore.instance;
                            HashMap<Long, Expired> expiredMap = expiredStore.expiredMap;
                            if(expiredMap != null) {
                                for(Long id:expiredMap.keySet()) {
                                    Expired expired = expiredStore.expiredMap.get(id.longValue());
                                    // Exact string match on the second link; a null download link
                                    // throws, lands in the catch and yields false.
                                    if(expired.getDownloadLink().equals(link2)) {
                                        findOnExpired = true;
                                        break;
                                    }
                                }
                            }

                            if(!findOnExpired) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }catch(Exception e){
                e.printStackTrace();
                AnalyticsLogger.reportError(context, e);
                return false;
            }
        }
        return false;
    }

}
