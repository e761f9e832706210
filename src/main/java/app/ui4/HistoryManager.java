/*
 * Reads and writes the download history table of HistoryVo records through FinalDb, behind one
 * lazily created shared instance. Lookups match a pasted link exactly or, for links carrying
 * tracking query parameters, by a LIKE pattern built from the part before them. Paging reads rows
 * newest first by date. New records are built from a parsed HtmlVo, marked downloaded or not,
 * saved and announced on the default EventBus. Updates rewrite every column of the rows whose date
 * equals the record's date, so date acts as the row key there.
 */
package app.ui4;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.SqlBuilder;
import net.tsz.afinal.db.table.KeyValue;
import net.tsz.afinal.db.table.ManyToOne;
import net.tsz.afinal.db.table.Property;
import net.tsz.afinal.db.table.TableInfo;
import net.tsz.afinal.exception.DbException;

import app.download.parse.DebugLog;
import app.download.parse.DownloadHelper;
import app.download.parse.LinkHistoryChecker;
import app.download.parse.ShareUtils;
import app.download.DownloadHistory;
import app.event.AddHistoryEvent;
import app.event.FlagEvent;
import photo.video.downloaderforinstagram.vo.HistoryVo;
import photo.video.downloaderforinstagram.vo.HtmlVo;
import photo.video.downloaderforinstagram.vo.User;
import org.greenrobot.eventbus.EventBus;

public class HistoryManager {
    public static HistoryManager instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager();
        }
        return instance;
    }

    /**
     * Delegates to queryByUrl, so it shares its exact and prefix matching; a null or empty result
     * means no record exists.
     */
    public synchronized boolean isHistoryExisting(Context context, String url) {
        List<HistoryVo> historyVos = queryByUrl(context, url);
        if (historyVos == null || historyVos.size() == 0) {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Scans the rows matching the fixed imgUrl condition and returns the first one whose url
     * equals the given url ignoring case, or for which LinkHistoryChecker.isLinkNotInHistory
     * returns true. Rows with a null or empty url are skipped. Null is returned when nothing
     * matches or the query yields no rows.
     */
    public synchronized HistoryVo findHistoryByUrl(Context context, String url) {
        FinalDb db = FinalDb.create(context);
        HistoryVo historyVo = null;
        List<HistoryVo> historyVos = db.findAllByWhere(HistoryVo.class, "imgUrl = ''");
        boolean find = false;
        if (historyVos != null && historyVos.size() != 0) {
            for(HistoryVo vo:historyVos){
                if(vo != null && !TextUtils.isEmpty(vo.getUrl())){
                    if(vo.getUrl().equalsIgnoreCase(url)){
                        find = true;
                        historyVo = vo;
                        break;
                    }
                    else if(LinkHistoryChecker.getInstance().isLinkNotInHistory(context,url,vo.getUrl())){
                        find = true;
                        historyVo = vo;
                        break;
                    }
                }
            }
            if(!find){
                historyVo = null;
            }
            return historyVo;
        } else {
            return null;
        }
    }

    /**
     * currPage is zero-based. With pageSize 20 and currPage 2, start is 40 and the query ends in
     * ORDER BY date desc limit 20 offset 40, giving the 41st to 60th newest rows.
     */
    public List<HistoryVo> loadHistoryPage(Context context, int pageSize, int currPage) {
        FinalDb db = FinalDb.create(context);

        int start = currPage * pageSize;
        StringBuilder condition = new StringBuilder();
        condition.append(" date desc");
        condition.append(" limit ");
        condition.append(pageSize);
        condition.append(" offset ").append(start);

        db.checkTableExist(HistoryVo.class);
        String tableName = TableInfo.get(HistoryVo.class).tableName;
        String selectSql = "SELECT * FROM " + tableName;
        return db.findAllBySql(HistoryVo.class, selectSql + " ORDER BY " + condition.toString());
    }

    /**
     * Builds an UPDATE by hand. Every non-null property and many-to-one value of historyVo becomes
     * a column=? pair, and the WHERE clause matches historyVo's date. Every row sharing that
     * millisecond timestamp is overwritten with these values.
     */
    public void updateHistory(Context context, HistoryVo historyVo) {
        FinalDb finalDb = FinalDb.create(context);
        // The date is inlined into the SQL, not bound. Because this string always starts with date
        // =, the WHERE clause below is always appended.
        String date = "date = " + historyVo.getDate();
        Class<?> clazz = historyVo.getClass();
        finalDb.checkTableExist(clazz);
        TableInfo table = TableInfo.get(clazz);
        ArrayList<KeyValue> keyValueList = new ArrayList<KeyValue>();
        KeyValue kv;
        for (Property property : table.propertyMap.values()) {
            kv = SqlBuilder.property2KeyValue(property, historyVo);
            if (kv != null) {
                keyValueList.add(kv);
            }
        }
        for (ManyToOne mto : table.manyToOneMap.values()) {
            kv = SqlBuilder.manyToOne2KeyValue(mto, historyVo);
            if (kv != null) {
                keyValueList.add(kv);
            }
        }
        // An entity with no mappable column would produce an empty SET list, so it is rejected
        // with DbException.
        if (keyValueList.size() == 0) {
            throw new DbException("this entity[" + historyVo.getClass() + "] has no property");
        }

        StringBuffer sbFinal = new StringBuffer();
        sbFinal.append("UPDATE ").append(table.tableName);
        sbFinal.append(" SET ");
        List<Object> bindArgs = null;
        // Values enter bindArgs in the same order as the ? placeholders, which execSQL relies on
        // when binding them.
        for (KeyValue keyValue : keyValueList) {
            sbFinal.append(keyValue.key).append("=?,");
            Object value = keyValue.getValue();
            if (bindArgs == null) {
                bindArgs = new LinkedList<Object>();
            }
            bindArgs.add(value);
        }
        // Drops the trailing comma left by the last pair, so UPDATE t SET a=?,b=?, becomes UPDATE
        // t SET a=?,b=?.
        sbFinal.deleteCharAt(sbFinal.length() - 1);

        if (!TextUtils.isEmpty(date)) {
            sbFinal.append(" WHERE ").append(date);
        }

        String finalSql = sbFinal.toString();
        finalDb.debugSql(finalSql);
        finalDb.db.execSQL(finalSql, bindArgs == null ? null : bindArgs.toArray());
    }

    /**
     * Strips tracking parameters before matching. For a/p/b?utm_source=x the query is url like
     * 'a/p/b%'. For a?igshid=z&story_media_id=5 the prefix ends at the last ?igshid= and the
     * pattern also requires the story suffix: url like 'a%story_media_id=5'. Other igshid links
     * match on the text before the first ?igshid=.
     */
    public List<HistoryVo> queryByUrl(Context context, String url) {
        try {
            if (!TextUtils.isEmpty(url) && url.contains("?utm_source")) {
                String trueUrl = url.substring(0, url.indexOf("?utm_source"));
                String sql = ShareUtils.escapeSql(trueUrl);
                return FinalDb.create(context).findAllByWhere(HistoryVo.class, "url like '" + sql + "%'");
            }else if (!TextUtils.isEmpty(url) && url.contains("?igshid=")) {
                if(url.contains("story_media_id=")){
                    String trueUrl = url.substring(0, url.lastIndexOf("?igshid="));
                    String storyId = url.substring(url.indexOf("story_media_id="));
                    String sql = ShareUtils.escapeSql(trueUrl);
                    String story = ShareUtils.escapeSql(storyId);
                    return FinalDb.create(context).findAllByWhere(HistoryVo.class, "url like '" + sql + "%"+story+"'");
                }
                String trueUrl = url.substring(0, url.indexOf("?igshid="));
                String sql = ShareUtils.escapeSql(trueUrl);
                return FinalDb.create(context).findAllByWhere(HistoryVo.class, "url like '" + sql + "%'");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exact match with single quotes doubled for SQL. A null url throws here because this step
        // sits outside the try.
        String sql = "url = '" + url.replace("'", "''") + "'";
        return FinalDb.create(context).findAllByWhere(HistoryVo.class, sql);
    }

    /**
     * Copies the parsed post into a new HistoryVo stamped with the current time. Several HtmlVo
     * fields land in generic columns: username in backStr1, profile picture url in backStr2, full
     * name in backStr5 and beginDir in backStr6.
     */
    public void saveHtmlAsHistory(final Context context, HtmlVo vo) {
        HistoryVo hv = new HistoryVo();
        hv.setTitle(vo.title);
        hv.setImgUrl(vo.imageUrl);
        hv.setVideoUrl(vo.videoUrl);
        hv.setDate(System.currentTimeMillis());
        hv.setUrl(vo.url);
        hv.setResLink(vo.resLink);
        hv.setHashTags(vo.hashTag);
        hv.setBackStr1(vo.username);
        hv.setBackStr5(vo.fullname);
        hv.setBackStr2(vo.profile_pic_url);
        hv.setFileName(vo.fileName);
        hv.setType(vo.getType());
        hv.setBackStr6(vo.beginDir);
        // State 2 is used when DownloadHelper.isDownloaded reports the record downloaded.
        // Otherwise the state is 1 and the record is also passed to
        // DownloadHistory.trackMissingFiles.
        if (DownloadHelper.isDownloaded(context, hv)) {
            hv.setDownloadState(2);
        }
        else {
            hv.setDownloadState(1);
            DownloadHistory.getInstance().trackMissingFiles(context, hv);
        }
        FinalDb.create(context).save(hv);

        // Runs only while the red-dot flag is off; once it is set, later saves skip both the user
        // save and the FlagEvent.
        if (!User.getInstance(context).isShowRedDot()) {
            User.getInstance(context).setShowRedDot(true);
            User.getInstance(context).save(context);
            EventBus.getDefault().post(new FlagEvent(true));
        }
        hv.getUrl();
        hv.getType();
        DebugLog.enableDebug(context);
        // Posted after the database save, so subscribers receive a record that is already stored.
        EventBus.getDefault().post(new AddHistoryEvent(hv));
    }

    /**
     * Matches shortCode exactly against backStr4, with quotes doubled; String.valueOf turns a null
     * shortCode into the text null. Query errors are printed, reported through AnalyticsLogger and
     * answered with false.
     */
    public boolean hasDownloadRecord(Context context, String shortCode) {
        try {
            List<HistoryVo> historyVos = FinalDb.create(context).findAllByWhere(HistoryVo.class, "backStr4 = '" + String.valueOf(shortCode).replace("'", "''") + "'");
            if (historyVos == null || historyVos.size() == 0) {
                return false;
            } else {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AnalyticsLogger.reportError(context, e);
        }
        return false;

    }
}
