/*
 * Runs the app as a device would under Robolectric, driven by steps from a system property. start
 * picks the launcher activity and prepares overlays, storage, installed packages, cookies, the
 * FileDownloader binding and media lengths; it then applies each step, lets the app settle and
 * records the screen. Activity controllers live on stack, bottom first, and services live in a map
 * keyed by class name. settle advances the main looper in step with real time and calls follow,
 * which starts what the app asked for, destroys self-stopped services and pops finished
 * activities, handing results down. find and click locate views across overlays, popups, dialogs
 * and the top activity, and show prints their text and writes a PNG.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The host's part, as Android would do it: starts the launcher activity that the manifest declares,
 * follows the activities and services that the app starts, and applies the steps given in the
 * system property "steps" (';' between steps). After each step it prints the visible text of the
 * screen and saves a PNG of it under target/screens.
 *
 * Steps: broadcast:ACTION (the system sends it), click:ID_OR_TEXT (ID#N: the N-th view with that
 * id), hold:ID=MS (a finger on the view for MS), swipe:ID (to the next page), type:ID=TEXT, menu:ID,
 * back, key:CODE, share:TEXT, view:URL, clip:TEXT, wait:MS, delete:NAME (the user deletes the saved
 * files whose names start with NAME), page:URL (the WebView on screen requests URL, as its page
 * would), allow (the user allows the permissions the app asked for), cookie:NAME=VALUE,... (the site sets these cookies on the page the
 * WebView on screen shows, as after a login, and the page finishes).
 * Run: mvn -q test -Dtest=AppStart -Dsteps='click:Close;click:paste;wait:3000'
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Activity controllers in launch order; the last is the screen on top, and follow removes
     * finished ones from any position.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Live services keyed by class name, so a second start intent for the same class reaches the
     * same instance.
     */
    private final Map<String, Service> services = new HashMap<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts shows; it numbers both the printed headers and the PNG names.
     */
    private int shot;
    /**
     * The last toast and clip printed, so show reports only a change.
     */
    private Toast lastToast;
    private String lastClip;

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app, found.get(0).activityInfo.name);
        // The user has let the app draw over other apps, as its manifest asks (SYSTEM_ALERT_WINDOW).
        ShadowSettings.setCanDrawOverlays(true);
        // A phone as the app expects one: shared storage mounted and a WebView provider installed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        install("com.google.android.webview");
        // ... and the app store, where the app sells its remove-ads purchase.
        install("com.android.vending");
        CookieSyncManager.createInstance(app);
        // Registered before the first activity, so the app's bind to FileDownloader's service gets
        // a binder.
        bindService(FileDownloadService.SeparateProcessService.class);
        // The host's media player knows no file's length: every media plays as ten seconds long, but
        // a file that holds no video it cannot open.
        ShadowMediaPlayer.setMediaInfoProvider(source -> playable(source) ? new ShadowMediaPlayer.MediaInfo(10000, 0) : null);
        startActivity(main);
        // A short settle and a shot of the first frame, then three seconds so delayed startup work
        // runs before the steps.
        settle(300);
        show("start");
        settle(3000);
        show("started");
        String steps = System.getProperty("steps", "");
        // Steps are split on ';' and trimmed; blank entries, such as from a trailing ';', are
        // skipped, and each applied step gets 300 ms to settle and its own shot.
        for (String step : steps.split(";")) {
            if (!step.trim().isEmpty()) {
                apply(step.trim());
                settle(300);
                show(step.trim());
            }
        }
    }

    private void apply(String step) throws Exception {
        int colon = step.indexOf(':');
        String verb = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        // Read once before the switch; steps that start activities act through follow, which
        // changes the top later.
        Activity top = top();
        switch (verb) {
            case "click":
                View view = find(arg);
                if (view == null) {
                    // A click whose view is not found stops the run, naming the key in the
                    // message.
                    throw new IllegalStateException("no view " + arg);
                }
                click(view);
                break;
            case "hold":
                // Split at the first '=': hold:play=1500 finds play and holds it for 1500 ms.
                int is = arg.indexOf('=');
                hold(find(arg.substring(0, is)), Long.parseLong(arg.substring(is + 1)));
                break;
            case "swipe":
                swipe(find(arg));
                break;
            case "scroll":
                // The user scrolls the page until the view is on screen.
                View below = find(arg);
                // With immediate set, requestRectangleOnScreen asks each scrolling parent to bring
                // the view's whole area into view without animating.
                below.requestRectangleOnScreen(new Rect(0, 0, below.getWidth(), below.getHeight()), true);
                break;
            case "type":
                // The first '=' splits, so the typed text may itself hold '='; the view found must
                // be a TextView.
                int eq = arg.indexOf('=');
                ((TextView) find(arg.substring(0, eq))).setText(arg.substring(eq + 1));
                break;
            case "menu":
                // clickMenuItem on the activity's shadow selects the options-menu item with the
                // resolved id.
                shadowOf(top).clickMenuItem(id(arg));
                break;
            case "back":
                key(KeyEvent.KEYCODE_BACK);
                break;
            case "key":
                key(Integer.parseInt(arg));
                break;
            case "share":
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, arg).setPackage(app.getPackageName());
                // The share goes to the first activity of the app that accepts a text/plain
                // ACTION_SEND, as when the user picks the app in a share sheet.
                ResolveInfo target = app.getPackageManager().queryIntentActivities(share, 0).get(0);
                share.setClassName(app, target.activityInfo.name);
                startActivity(share);
                break;
            case "view":
                // A link opened from another app (a browser), as Android hands it to the app that
                // declares the link's scheme.
                Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(arg)).setPackage(app.getPackageName());
                link.setClassName(app, app.getPackageManager().queryIntentActivities(link, 0).get(0).activityInfo.name);
                startActivity(link);
                break;
            case "broadcast":
                // Receivers registered by the app get it once the looper settles.
                app.sendBroadcast(new Intent(arg));
                break;
            case "clip":
                ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
                // The app's clipboard listeners react during the next settle.
                clipboard.setPrimaryClip(ClipData.newPlainText("link", arg));
                break;
            case "page":
                WebView web = (WebView) byType(top.getWindow().getDecorView(), WebView.class);
                // Only the client's shouldInterceptRequest is called with the URL string; its
                // returned response is not used.
                shadowOf(web).getWebViewClient().shouldInterceptRequest(web, arg);
                break;
            case "cookie":
                WebView page = (WebView) byType(top.getWindow().getDecorView(), WebView.class);
                for (String cookie : arg.split(",")) {
                    // Each comma-separated NAME=VALUE is set for the URL the WebView shows; then
                    // onPageFinished lets code that reads cookies there see them.
                    CookieManager.getInstance().setCookie(page.getUrl(), cookie);
                }
                shadowOf(page).getWebViewClient().onPageFinished(page, page.getUrl());
                break;
            case "delete":
                // The user deletes a saved file outside the app (a file manager): each file whose
                // name starts with NAME, in the app's storage.
                for (File root : new File[] {Environment.getExternalStorageDirectory(), app.getExternalCacheDir(), app.getFilesDir()}) {
                    try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(root.toPath())) {
                        // Matches on the file name alone, at any depth, and prints each path with
                        // whether its delete succeeded.
                        files.filter(path -> path.getFileName().toString().startsWith(arg))
                                .forEach(path -> System.out.println("deleted " + path + ": " + path.toFile().delete()));
                    }
                }
                break;
            case "wait":
                // wait:MS settles for MS milliseconds of both real and looper time.
                settle(Long.parseLong(arg));
                break;
            default:
                // An unknown verb stops the run rather than being skipped.
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Sends a key to the dialog on top, else to the activity, as the window would. */
    private void key(int code) {
        // A key goes to the top dialog when one is shown and belongs to the top screen.
        Dialog dialog = topDialog();
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, code);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, code);
        if (dialog != null) {
            // The non-short-circuit | always sends both down and up; since | binds tighter than
            // &&, onBackPressed runs for BACK when either event went unhandled.
            if (!dialog.dispatchKeyEvent(down) | !dialog.dispatchKeyEvent(up) && code == KeyEvent.KEYCODE_BACK) {
                dialog.onBackPressed();
            }
        } else if (top() != null) {
            // The same rule for the top activity when no dialog is on top.
            if (!top().dispatchKeyEvent(down) | !top().dispatchKeyEvent(up) && code == KeyEvent.KEYCODE_BACK) {
                top().onBackPressed();
            }
        }
    }

    /** Touches the middle of the view, keeps the finger there for the given time, and lifts it. */
    private void hold(View view, long millis) throws Exception {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The middle of the view in window coordinates, which is what dispatch from the root view
        // expects.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Down and up share one down time; the up's event time is taken after the settle, so
        // timers posted by the down, such as a long-press check, can fire in between.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        settle(millis);
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Moves a finger quickly across the view from right to left, as to turn to the next page. */
    private void swipe(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // The finger lands at 90% of the view's width.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() * 0.9f, y, 0));
        for (int step = 1; step <= 10; step++) {
            // Ten moves of 8% each, 10 ms apart, end at 10% of the width 100 ms after the down,
            // with the tenth event being the lift.
            float x = at[0] + view.getWidth() * (0.9f - step * 0.08f);
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y, 0));
        }
    }

    private void click(View view) {
        // A touch on another window reaches the windows over other apps that watch outside touches.
        for (View overlay : overlays()) {
            // The clicked view's own window is left out, since the touch lands inside it.
            if (overlay != view.getRootView() && (((WindowManager.LayoutParams) overlay.getLayoutParams()).flags
                    & WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
                overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
            }
        }
        View target = view;
        // Climbs to the nearest clickable ancestor, since a text inside a row or button is often
        // not clickable itself.
        while (target != null && !target.isClickable() && target.getParent() instanceof View) {
            // A list row is not clicked as a view; the list's item click is fired with the row's
            // position and id, as a real tap would do.
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            target = (View) target.getParent();
        }
        (target != null && target.isClickable() ? target : view).performClick();
    }

    private int id(String name) {
        // Looks the name up in the app's ids first, then in the platform's; 0 means neither has
        // it.
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
    }

    /** A view of the top window by id name, else by its text. */
    private View find(String key) {
        // Overlays come first, then popup, dialog and top activity, so a key present in several
        // windows resolves to the first window listed.
        List<View> all = overlays();
        all.addAll(windows());
        if (key.matches(".+#\\d+")) {
            // NAME#N: the N-th view (from 1) with that id name, as in the rows of a list.
            int n = Integer.parseInt(key.substring(key.lastIndexOf('#') + 1));
            for (View root : all) {
                List<View> found = new ArrayList<>();
                // Matches are counted per window; a window with fewer than N is passed over, not
                // added to the next.
                byId(root, id(key.substring(0, key.lastIndexOf('#'))), found);
                if (found.size() >= n) {
                    return found.get(n - 1);
                }
            }
            return null;
        }
        for (View root : all) {
            // A plain key is tried as a visible id, then as any id via findViewById, then as the
            // exact text of a visible TextView.
            int id = id(key);
            View view = id != 0 ? shown(root, v -> v.getId() == id) : null;
            if (view == null && id != 0) {
                // findViewById also returns hidden or off-screen views, such as a row not yet
                // scrolled to.
                view = root.findViewById(id);
            }
            if (view == null) {
                view = shown(root, v -> v instanceof TextView && key.contentEquals(((TextView) v).getText()));
            }
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private void install(String packageName) {
        // A bare package that has only its name, so package queries made by the app find it
        // installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** The first view on screen that matches (a list or pager may hold several with an id). */
    private View shown(View view, Predicate<View> match) {
        // A hidden view, or one with no visible area on screen, prunes its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return null;
        }
        // Parents are tested before children, so the outer one of nested matches wins.
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void byId(View view, int id, List<View> found) {
        // Unlike shown, off-screen views count and a hidden parent does not stop the descent; only
        // each view's own visibility is checked.
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                byId(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private View byType(View view, Class<?> type) {
        // Depth-first, first match wins; it finds the WebView of the top screen.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byType(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Windows that services put over other apps (a system window type), as the window manager holds them. */
    private List<View> overlays() {
        List<View> views = new ArrayList<>();
        // The window manager's shadow keeps every view added to it; those whose type is at or
        // above FIRST_SYSTEM_WINDOW are windows over other apps.
        ShadowWindowManagerImpl manager = Shadow.extract((WindowManagerImpl) app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : manager.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                views.add(view);
            }
        }
        return views;
    }

    /** The windows on screen, the top one first: a showing popup, dialogs, then the top activity. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        // Only the most recent popup counts, and only while it is showing.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView().getRootView());
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        if (top() != null) {
            roots.add(top().getWindow().getDecorView());
        }
        return roots;
    }

    private Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walks from the most recently shown dialog down.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            // A dialog of a screen below the top one is hidden under it.
            Context owner = dialogs.get(i).getContext();
            // Unwraps ContextWrapper layers until an Activity is reached; the check that the base
            // is not the wrapper itself ends the loop.
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper && ((ContextWrapper) owner).getBaseContext() != owner) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // A dialog owned by no activity, such as one from a service, counts as on top.
            if (dialogs.get(i).isShowing() && (!(owner instanceof Activity) || owner == top())) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private Activity top() {
        // The top controller's activity, or null before the first start.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for the given time, in real time too, so background threads go on. */
    private void settle(long millis) throws Exception {
        // start and last are wall-clock times; each turn sleeps 20 ms and then advances the looper
        // by exactly the wall time that passed, so looper time keeps pace with background threads.
        long start = System.currentTimeMillis();
        long last = start;
        do {
            Thread.sleep(20);
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            follow();
            frame();
        } while (last - start < millis);
        // A final idle runs tasks due now, and follow picks up whatever they started.
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    /** Draws the windows as the display would, so scrolls and animations that step on drawing go on. */
    private void frame() {
        for (View root : windows()) {
            // A window not yet laid out has no size and is skipped, since a bitmap needs positive
            // sides.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** Starts what the app asked to start and closes what it finished. */
    private void follow() throws Exception {
        Intent next;
        // In the order the app started them (the host's list gives the latest first).
        List<Intent> started = new ArrayList<>();
        // Each pop yields the newest start first; inserting at index 0 rebuilds launch order, so
        // starts A, B, C are replayed as A, B, C.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(0, next);
        }
        for (Intent intent : started) {
            next = intent;
            // A permission request is answered at once by allow instead of becoming a screen.
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                allow(next);
            } else if (next.getComponent() == null) {
                // Another app's screen (mail, store): not followed.
                System.out.println("to another app: " + describe(next));
            } else {
                // Only intents naming a component are followed as the app's own screens.
                startActivity(next);
            }
        }
        // A service that stopped itself is destroyed, as Android does; a later start makes a new one.
        for (Service stopped : new ArrayList<>(services.values())) {
            // Iterates over a copy, since the loop removes entries from the map.
            if (shadowOf(stopped).isStoppedBySelf()) {
                // Removing the value drops its entry, so the next start intent for that class
                // builds a new instance.
                services.values().remove(stopped);
                stopped.onDestroy();
            }
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            String name = next.getComponent().getClassName();
            Service service = services.get(name);
            if (service == null) {
                // A first start builds and creates the service; later starts reuse the instance in
                // the map.
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), next).create().get();
                services.put(name, service);
            }
            // The start id passed is the current map size, not a per-service counter.
            service.onStartCommand(next, 0, services.size());
        }
        // Walks from the top down, so removals do not shift indexes still to visit.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                // Only a finish of the top screen hands a result on and resumes the screen below;
                // a finished screen lower down is just destroyed.
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                // pause, stop and destroy run in lifecycle order on the finished activity.
                controller.pause().stop().destroy();
                if (wasTop && !stack.isEmpty()) {
                    Activity done = controller.get();
                    try {
                        // The screen below gets the result, if it asked for one.
                        shadowOf(stack.get(stack.size() - 1).get()).receiveResult(done.getIntent(),
                                shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                    } catch (RuntimeException notAskedFor) {
                        // Started without asking for a result.
                    }
                    // The new top, stopped when the finished one started over it, is restarted and
                    // resumed.
                    stack.get(stack.size() - 1).restart().resume();
                }
            }
        }
    }

    /** False for a file on this machine that does not start as an MP4 file does (an "ftyp" box). */
    private static boolean playable(DataSource source) {
        try {
            // Reads the private dataSource field of Robolectric's DataSource by reflection, to get
            // the string the app passed to the player.
            Field name = DataSource.class.getDeclaredField("dataSource");
            name.setAccessible(true);
            File file = new File(Uri.parse((String) name.get(source)).getPath());
            // A path that is not a file on disk, such as a network URL, counts as playable.
            if (!file.isFile()) {
                return true;
            }
            byte[] head = new byte[8];
            try (FileInputStream in = new FileInputStream(file)) {
                // An MP4 starts with a 4-byte box size followed by the type ftyp; a read of fewer
                // than 8 bytes gives false.
                return in.read(head) == 8 && new String(head, 4, 4, "ISO-8859-1").equals("ftyp");
            }
        } catch (Exception e) {
            // A reflection or read failure counts as playable, so only a readable file without
            // that header is refused.
            return true;
        }
    }

    /** Makes a service that the app binds to (FileDownloader's) answer the binding, as Android would. */
    private void bindService(Class<? extends Service> type) {
        Intent intent = new Intent(app, type);
        // Created up front and kept in services under its class name, so a later start intent for
        // that class reuses it.
        Service service = Robolectric.buildService(type, intent).create().get();
        services.put(type.getName(), service);
        // Any bindService call for this component receives the binder returned by onBind.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(intent));
    }

    /** An intent with its extras, and the extras of an intent it carries (a chooser's). */
    private static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(intent.toString());
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                // Nested intents, as in a chooser, are described recursively.
                text.append(' ').append(key).append('=').append(value instanceof Intent ? describe((Intent) value) : value);
            }
        }
        return text.toString();
    }

    /** The user allows what the app asks for in the system's permission dialog. */
    private void allow(Intent request) {
        // The request carries the permission names in this extra.
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(app).grantPermissions(names);
        // A grant-results array of zeros means every permission is granted, since
        // PERMISSION_GRANTED is 0; the request code is taken from the last request the top
        // activity made.
        top().onRequestPermissionsResult(shadowOf(top()).getLastRequestedPermission().requestCode, names, new int[names.length]);
    }

    private void startActivity(Intent intent) throws Exception {
        // The class named by the component is loaded in this process, so only the app's own
        // activities can be started.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity top = top();
        // A SINGLE_TOP intent for the class already on top goes through onNewIntent to that
        // instance rather than stacking a copy.
        if (top != null && top.getClass() == type && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            stack.get(stack.size() - 1).newIntent(intent);
            return;
        }
        // The screen left behind is paused and stopped, unless it is finishing, since follow will
        // destroy it.
        if (top != null && !top.isFinishing()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        // setup takes the new activity through create, start, resume and visible, so it is on top
        // and laid out.
        stack.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Prints the visible text of the screen and saves its picture. */
    private void show(String step) throws Exception {
        Activity top = top();
        // The header carries the shot number, the step and the top activity's simple class name.
        System.out.println("=== " + (++shot) + " [" + step + "] " + (top == null ? "(no screen)" : top.getClass().getSimpleName()));
        Toast toast = ShadowToast.getLatestToast();
        // Each toast is printed once; the same Toast object seen again is not repeated.
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        ClipData clip = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // Only the first item's text is read, and String.valueOf turns a null text into "null".
        String clipText = clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
        if (clipText != null && !clipText.equals(lastClip)) {
            lastClip = clipText;
            System.out.println("clipboard: " + clipText);
        }
        List<View> overlays = overlays();
        // With no screen and no overlays there is nothing to print or draw.
        if (top == null && overlays.isEmpty()) {
            return;
        }
        List<View> roots = windows();
        // Printed from the bottom window up: the activity first, then each popup or dialog under a
        // "dialog:" heading.
        for (int i = roots.size() - 1; i >= 0; i--) {
            StringBuilder text = new StringBuilder();
            texts(roots.get(i), text);
            System.out.print(i < roots.size() - 1 ? "dialog:\n" + text : text);
        }
        for (View overlay : overlays) {
            StringBuilder text = new StringBuilder();
            texts(overlay, text);
            System.out.print("over other apps:\n" + text);
        }
        // With no screen of the app in front, the other apps' screen is a plain grey.
        View decor = top == null ? null : top.getWindow().getDecorView();
        // The picture is the size of the top window, at least 1 by 1 so that createBitmap accepts
        // a window not yet laid out.
        Bitmap bitmap = decor == null
                ? Bitmap.createBitmap(app.getResources().getDisplayMetrics().widthPixels, app.getResources().getDisplayMetrics().heightPixels, Bitmap.Config.ARGB_8888)
                : Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (decor == null) {
            canvas.drawColor(Color.GRAY);
        } else {
            decor.draw(canvas);
        }
        // Every window except the last one, the activity, is drawn over it from the bottom up.
        for (int i = roots.size() - 2; i >= 0; i--) {
            View dialog = roots.get(i);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) dialog.getLayoutParams();
            Canvas over = new Canvas(bitmap);
            if (params.type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
                // A popup, where it was put.
                over.translate(params.x, params.y);
            } else {
                // A dialog dims the screen with black at alpha 120 of 255 and is drawn centred.
                over.drawARGB(120, 0, 0, 0);
                over.translate((decor.getWidth() - dialog.getWidth()) / 2f, (decor.getHeight() - dialog.getHeight()) / 2f);
            }
            dialog.draw(over);
        }
        for (View overlay : overlays) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
            Rect place = new Rect();
            // Gravity.apply places each overlay in the bitmap from its gravity and x/y offsets, as
            // the window manager would.
            Gravity.apply(params.gravity, overlay.getWidth(), overlay.getHeight(), new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, place);
            Canvas over = new Canvas(bitmap);
            over.translate(place.left, place.top);
            overlay.draw(over);
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Characters outside letters, digits, '_', '.' and '-' become '_', so shot 3 of
        // click:paste is saved as 03-click_paste.png.
        File file = new File(dir, String.format("%02d-%s.png", shot, step.replaceAll("[^A-Za-z0-9_.-]", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + file);
    }

    private void texts(View view, StringBuilder out) {
        // Hidden or off-screen views and their children print nothing.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty EditText prints its hint in parentheses, so a blank field still shows in
            // the text.
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "(" + ((EditText) view).getHint() + ")";
            }
            if (text.length() > 0) {
                String name = "";
                try {
                    // A view with a positive id prints its entry name; an id with no entry throws
                    // and leaves the name blank.
                    name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
                } catch (RuntimeException unnamed) {
                    // An id made in code has no name.
                }
                // Each line is indented, as in "  [title] Hello", or with no brackets for a view
                // without a name.
                out.append("  ").append(name.isEmpty() ? "" : "[" + name + "] ").append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
