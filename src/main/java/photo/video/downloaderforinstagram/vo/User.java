/*
 * Keeps one User per process, read lazily from the JSON string stored under the key "user" in the
 * "user" preferences file and written back whole by save. Setters change only the object in
 * memory; nothing reaches storage until save is called.
 */
package photo.video.downloaderforinstagram.vo;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The user's settings and flags, one instance for the process, kept as JSON in the private "user"
 * preferences. newUser is true while nothing has been saved yet.
 */
public class User {

    /**
     * Used both as the preferences file name and as the key of the JSON string inside it.
     */
    private static final String PREFS = "user";
    /**
     * Filled on the first getInstance call and kept for the life of the process; later calls never
     * read storage again.
     */
    private static User instance;

    /**
     * transient keeps Gson from writing or reading this flag, so it is never stored; getInstance
     * sets it from whether any JSON was found, and it stays true for the whole process even after
     * a save.
     */
    private transient boolean newUser;

    /**
     * Gson stores each non-transient field under its Java name, so renaming a field means a value
     * saved under the old name is no longer read back.
     */
    private String bigCard;
    private String full;
    private String downloadDir;
    private String newDownloadPath;
    private String lastSetDate = "";
    private String removeAdPrice;
    private String removeAdOriginalPrice;
    private String userCookie;
    private int currentModule;
    private int downloadFinishedNumber;
    private int fileLocation;
    private long fabricErrorTime;
    private long gaErrorTime;
    private boolean removeAd;
    private boolean debugEnable;
    private boolean downloadPrivate;
    private boolean downloadVideoCover;
    private boolean downloaded;
    /**
     * Gson builds the object through its no-argument constructor, so these initial values (and
     * lastSetDate's empty string) apply to new users and to any key missing from stored JSON; keys
     * that are present overwrite them.
     */
    private boolean enableFabric = true;
    private boolean enableGa = true;
    private boolean enableShowName;
    private boolean guideFacebook = true;
    private boolean hasShowFacebookVideoDialog;
    private boolean haveLoginScale;
    private boolean haveShowRetentionDialog;
    private boolean nightMode;
    private boolean openQuickDownload;
    private boolean showRateDialog;
    private boolean showRedDot;
    private boolean testLoginDialog;
    private boolean testNewRatePlan;
    private boolean smallDownloadCard;
    private boolean testPermissionForNew;
    private boolean openOldRateTest;

    /**
     * Only the first caller's Context is used to open the preferences; contexts passed on later
     * calls are ignored.
     */
    public static synchronized User getInstance(Context context) {
        if (instance == null) {
            String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(PREFS, null);
            // With nothing stored the fields keep their initial values; otherwise Gson fills a
            // fresh object from the JSON.
            instance = json == null ? new User() : new Gson().fromJson(json, User.class);
            // Set after construction because Gson does not touch transient fields.
            instance.newUser = json == null;
        }
        return instance;
    }

    public synchronized void save(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply updates the preferences in memory at once and writes to disk in the background
        // without reporting failure.
        prefs.edit().putString(PREFS, new Gson().toJson(this)).apply();
    }

    /**
     * True only if the preferences held no JSON when this process first loaded the User.
     */
    public boolean isNewUser() {
        return newUser;
    }

    public String getBigCard() {
        return bigCard;
    }

    public void setBigCard(String bigCard) {
        this.bigCard = bigCard;
    }

    public String getFull() {
        return full;
    }

    public void setFull(String full) {
        this.full = full;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public String getNewDownloadPath() {
        return newDownloadPath;
    }

    public void setNewDownloadPath(String newDownloadPath) {
        this.newDownloadPath = newDownloadPath;
    }

    public String getLastSetDate() {
        return lastSetDate;
    }

    public void setLastSetDate(String lastSetDate) {
        this.lastSetDate = lastSetDate;
    }

    public String getRemoveAdPrice() {
        return removeAdPrice;
    }

    public void setRemoveAdPrice(String removeAdPrice) {
        this.removeAdPrice = removeAdPrice;
    }

    public String getRemoveAdOriginalPrice() {
        return removeAdOriginalPrice;
    }

    public void setRemoveAdOriginalPrice(String removeAdOriginalPrice) {
        this.removeAdOriginalPrice = removeAdOriginalPrice;
    }

    public String getUserCookie() {
        return userCookie;
    }

    public void setUserCookie(String userCookie) {
        this.userCookie = userCookie;
    }

    public int getCurrentModule() {
        return currentModule;
    }

    public void setCurrentModule(int currentModule) {
        this.currentModule = currentModule;
    }

    public int getDownloadFinishedNumber() {
        return downloadFinishedNumber;
    }

    public void setDownloadFinishedNumber(int downloadFinishedNumber) {
        this.downloadFinishedNumber = downloadFinishedNumber;
    }

    public int getFileLocation() {
        return fileLocation;
    }

    public void setFileLocation(int fileLocation) {
        this.fileLocation = fileLocation;
    }

    /**
     * The two error times have setters but no getters here; they still go into the JSON on save.
     */
    public void setFabricErrorTime(long fabricErrorTime) {
        this.fabricErrorTime = fabricErrorTime;
    }

    public void setGaErrorTime(long gaErrorTime) {
        this.gaErrorTime = gaErrorTime;
    }

    public boolean isRemoveAd() {
        return removeAd;
    }

    public void setRemoveAd(boolean removeAd) {
        this.removeAd = removeAd;
    }

    public boolean isDebugEnable() {
        return debugEnable;
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }

    public boolean isDownloadPrivate() {
        return downloadPrivate;
    }

    public void setDownloadPrivate(boolean downloadPrivate) {
        this.downloadPrivate = downloadPrivate;
    }

    public boolean isDownloadVideoCover() {
        return downloadVideoCover;
    }

    public void setDownloadVideoCover(boolean downloadVideoCover) {
        this.downloadVideoCover = downloadVideoCover;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isEnableFabric() {
        return enableFabric;
    }

    public void setEnableFabric(boolean enableFabric) {
        this.enableFabric = enableFabric;
    }

    public boolean isEnableGa() {
        return enableGa;
    }

    public void setEnableGa(boolean enableGa) {
        this.enableGa = enableGa;
    }

    public boolean isEnableShowName() {
        return enableShowName;
    }

    public boolean isGuideFacebook() {
        return guideFacebook;
    }

    public void setGuideFacebook(boolean guideFacebook) {
        this.guideFacebook = guideFacebook;
    }

    public boolean isHasShowFacebookVideoDialog() {
        return hasShowFacebookVideoDialog;
    }

    public void setHasShowFacebookVideoDialog(boolean hasShowFacebookVideoDialog) {
        this.hasShowFacebookVideoDialog = hasShowFacebookVideoDialog;
    }

    public boolean isHaveLoginScale() {
        return haveLoginScale;
    }

    public boolean isHaveShowRetentionDialog() {
        return haveShowRetentionDialog;
    }

    public void setHaveShowRetentionDialog(boolean haveShowRetentionDialog) {
        this.haveShowRetentionDialog = haveShowRetentionDialog;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public boolean isOpenQuickDownload() {
        return openQuickDownload;
    }

    public void setOpenQuickDownload(boolean openQuickDownload) {
        this.openQuickDownload = openQuickDownload;
    }

    public boolean isShowRateDialog() {
        return showRateDialog;
    }

    public void setShowRateDialog(boolean showRateDialog) {
        this.showRateDialog = showRateDialog;
    }

    public boolean isShowRedDot() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public boolean isTestLoginDialog() {
        return testLoginDialog;
    }

    public boolean isTestNewRatePlan() {
        return testNewRatePlan;
    }

    public void setSmallDownloadCard(boolean smallDownloadCard) {
        this.smallDownloadCard = smallDownloadCard;
    }

    public void setTestPermissionForNew(boolean testPermissionForNew) {
        this.testPermissionForNew = testPermissionForNew;
    }

    public void setOpenOldRateTest(boolean openOldRateTest) {
        this.openOldRateTest = openOldRateTest;
    }
}
