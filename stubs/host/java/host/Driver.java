// Part of the launcher that starts the app under Robolectric (stubs/host): it plays the part of
// Android's activity manager, which Robolectric leaves out, and of a person at the screen.
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Keeps the stack of started Activities: starts what the app starts, finishes what it finishes and
 * hands results back, plays Android's permission prompt and picker, and finds, taps and types into views by their id
 * name or text.
 */
public class Driver {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> startIntents = new ArrayList<>();
    private final ArrayDeque<Intent> pending = new ArrayDeque<>();
    private final Map<Activity, List<Runnable>> results = new HashMap<>();
    private int toastCount;
    private String lastToast;
    /** Screens of other apps that the app started since the last describe(). */
    private final List<String> outside = new ArrayList<>();
    /** Android's permission prompt and the system picker, while they wait for the person: caller and intent. */
    private Activity promptCaller, pickerCaller;
    private Intent prompt, picker;

    /**
     * Sends HTTP from the SDKs inside the app (crash reporting, analytics) that would reach their
     * makers' servers to a closed port on this machine instead; calls to loopback go straight.
     */
    public static void keepTrafficLocal() {
        java.net.ProxySelector.setDefault(new java.net.ProxySelector() {
            @Override
            public List<java.net.Proxy> select(java.net.URI uri) {
                String host = uri.getHost();
                boolean local = host == null || host.equals("localhost") || host.startsWith("127.") || host.equals("[::1]");
                return java.util.Collections.singletonList(local ? java.net.Proxy.NO_PROXY
                        : new java.net.Proxy(java.net.Proxy.Type.HTTP, new java.net.InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(java.net.URI uri, java.net.SocketAddress address, java.io.IOException e) {
            }
        });
    }

    /** Starts the launcher Activity, as a tap on the app's icon would. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    /** Starts an Activity with the given intent on top of the stack. */
    public Activity start(Intent intent) {
        return start(intent, component(intent));
    }

    private Activity start(Intent intent, ComponentName component) {
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
            if (!top.get().isFinishing()) top.pause().stop();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(component.getClassName());
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            startIntents.add(intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no Activity " + component, e);
        }
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs what is due on the main thread, then follows started and finished Activities. */
    public void settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = nextStarted();
            if (next != null) {
                follow(next);
                continue;
            }
            if (!popFinished()) break;
        }
        int count = ShadowToast.shownToastCount();
        if (count != toastCount) {
            toastCount = count;
            lastToast = ShadowToast.getTextOfLatestToast();
        }
    }

    /** The oldest started intent not yet followed (Robolectric hands out the newest first). */
    private Intent nextStarted() {
        List<Intent> newer = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) newer.add(0, i);
        pending.addAll(newer);
        return pending.poll();
    }

    /** Starts a screen of the app; Android's permission prompt, the picker and other apps' screens wait for the person. */
    private void follow(Intent intent) {
        ComponentName component = component(intent);
        if (component != null && component.getPackageName().equals(app.getPackageName())) {
            start(intent, component);
        } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            prompt = intent;
            promptCaller = top();
            controller(promptCaller).pause();
        } else {
            if (Intent.ACTION_GET_CONTENT.equals(intent.getAction())) {
                picker = intent;
                pickerCaller = top();
            }
            String action = intent.getAction() == null ? "" : intent.getAction().substring(intent.getAction().lastIndexOf('.') + 1);
            outside.add(action + " " + (intent.getData() != null ? intent.getData() : intent.getType() != null ? intent.getType()
                    : String.valueOf(component)));
        }
    }

    /** The intent's component, else the Activity that takes it (such as the app's deep link), else null. */
    private ComponentName component(Intent intent) {
        if (intent.getComponent() != null) return intent.getComponent();
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        return info == null || !app.getPackageName().equals(info.activityInfo.packageName) ? null
                : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    private ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> c : stack) if (c.get() == activity) return c;
        return null;
    }

    /** The permissions that Android's prompt asks for, or null when none is asked. */
    public String[] permissionAsked() {
        return prompt == null ? null : prompt.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
    }

    /** Answers Android's permission prompt as a person taps allow or deny: the app gets the answer and resumes. */
    public void answerPermission(boolean allow) {
        String[] names = permissionAsked();
        if (names == null) throw new IllegalStateException("no permission asked");
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(app).grantPermissions(names);
        else shadowOf(app).denyPermissions(names);
        Intent asked = prompt;
        Activity caller = promptCaller;
        prompt = null;
        promptCaller = null;
        shadowOf(caller).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        if (caller == top()) controller(caller).resume();
        settle();
    }

    /** Answers the open system picker with these files, as a person picks them. */
    public void pick(List<File> files) {
        if (picker == null) throw new IllegalStateException("no picker open");
        Intent picked = new Intent().setData(Uri.fromFile(files.get(0)));
        if (files.size() > 1) {
            ClipData clip = ClipData.newRawUri("", picked.getData());
            for (File file : files.subList(1, files.size())) clip.addItem(new ClipData.Item(Uri.fromFile(file)));
            picked.setClipData(clip);
        }
        Intent asked = picker;
        picker = null;
        shadowOf(pickerCaller).receiveResult(asked, Activity.RESULT_OK, picked);
        settle();
    }

    private boolean popFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing()) continue;
            ActivityController<? extends Activity> done = stack.remove(i);
            Intent startedWith = startIntents.remove(i);
            boolean wasTop = i == stack.size();
            if (wasTop) done.pause();
            done.stop().destroy();
            results.remove(activity);
            // The result goes to the screen below, as it comes back on top (a device delivers it just before onResume).
            if (i > 0) {
                Activity caller = stack.get(i - 1).get();
                int code = shadowOf(activity).getResultCode();
                Intent data = shadowOf(activity).getResultIntent();
                results.computeIfAbsent(caller, k -> new ArrayList<>()).add(() -> {
                    try {
                        shadowOf(caller).receiveResult(startedWith, code, data);
                    } catch (NullPointerException e) {
                        // Robolectric's answer for a screen the caller did not start (the host or the Application did)
                        if (e.getMessage() == null || !e.getMessage().startsWith("No intent matches")) throw e;
                    }
                });
            }
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> parent = stack.get(stack.size() - 1);
                for (Runnable result : results.remove(parent.get())) result.run();
                parent.restart().resume();
            }
            return true;
        }
        return false;
    }

    /** Waits this long, letting background threads finish and the main thread run what they post; the main thread's
     *  clock moves on with the time that passed, however busy the machine. */
    public void waitMs(long ms) {
        long clock = System.currentTimeMillis(), end = clock + ms, now;
        do {
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(20, now - clock)));
            clock = now;
        } while (now < end);
        settle();
    }

    /** The dialog on top of the foreground Activity, if one shows. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing() && owner(dialog.getContext()) == top()) return dialog;
        }
        return null;
    }

    private static Activity owner(android.content.Context context) {
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public View screenRoot() {
        Dialog dialog = dialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        return top() == null ? null : top().getWindow().getDecorView();
    }

    /** The latest toast, once: null when none has shown since the last call. */
    public String takeToast() {
        String toast = lastToast;
        lastToast = null;
        return toast;
    }

    /** A shown view with this id name, else a shown TextView with this text or a link with it. */
    public View find(String name) {
        View root = screenRoot();
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        View found = id == 0 ? null : findShown(root, v -> v.getId() == id);
        if (found == null) found = findShown(root, v -> v instanceof TextView && name.contentEquals(((TextView) v).getText()));
        if (found == null) found = findShown(root, v -> v instanceof TextView && span((TextView) v, name) != null);
        return found;
    }

    public void tap(String name) {
        View view = find(name);
        if (view == null) throw new IllegalArgumentException("no view shown: " + name);
        ClickableSpan link = view instanceof TextView ? span((TextView) view, name) : null;
        if (link != null && !name.contentEquals(((TextView) view).getText())) {
            link.onClick(view);
        } else if (!view.performClick()) {
            // A row of a list: the click listener may sit on the item view that holds this text.
            View v = view;
            while (v.getParent() instanceof View && !v.hasOnClickListeners()) v = (View) v.getParent();
            v.performClick();
        }
        settle();
    }

    public void type(String name, String text) {
        View view = find(name);
        if (view instanceof RatingBar) rate((RatingBar) view, Float.parseFloat(text));
        else if (view instanceof EditText) ((EditText) view).setText(text);
        else throw new IllegalArgumentException("no input shown: " + name);
        settle();
    }

    /** Touches the stars where this rating lies, as a finger does (the listener hears fromUser). */
    private static void rate(RatingBar bar, float stars) {
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + width * (stars - bar.getStepSize() / 4) / bar.getNumStars();
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent touch = MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0);
            bar.dispatchTouchEvent(touch);
            touch.recycle();
        }
    }

    /** Sends the input's action key (search, done, send...) as the keyboard does. */
    public void enter(String name) {
        View view = find(name);
        if (!(view instanceof EditText)) throw new IllegalArgumentException("no input shown: " + name);
        int action = ((EditText) view).getImeOptions() & EditorInfo.IME_MASK_ACTION;
        ((EditText) view).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        settle();
    }

    /** Scrolls the list or scroll view shown as this name (or the one inside or around it) by one screen, as a swipe does. */
    public void scroll(String name, boolean up) {
        View view = find(name);
        if (view == null) throw new IllegalArgumentException("no view shown: " + name);
        int direction = up ? -1 : 1;
        View list = findShown(view, v -> v.canScrollVertically(direction));
        while (list == null && view.getParent() instanceof View) {
            view = (View) view.getParent();
            if (view.canScrollVertically(direction)) list = view;
        }
        if (list == null) throw new IllegalArgumentException("nothing to scroll: " + name);
        if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(direction * list.getHeight());
        else list.scrollBy(0, direction * list.getHeight());
        settle();
    }

    public void back() {
        Dialog dialog = dialog();
        Activity top = top();
        if (dialog != null) dialog.onBackPressed();
        else if (top != null) {
            top.onBackPressed();
            // A device's back ends the Activity through its finish() (and an override setting a result); Robolectric's
            // back ends it directly, so finish() is called as the device would.
            if (top.isFinishing()) top.finish();
        }
        settle();
    }

    private static ClickableSpan span(TextView view, String text) {
        if (!(view.getText() instanceof Spanned)) return null;
        Spanned spanned = (Spanned) view.getText();
        int at = spanned.toString().indexOf(text);
        if (at < 0) return null;
        ClickableSpan[] spans = spanned.getSpans(at, at + text.length(), ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }

    interface Match {
        boolean test(View v);
    }

    private static View findShown(View view, Match match) {
        if (view == null || !view.isShown()) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The foreground Activity, any dialog and toast, and the shown views: class, id name, text. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        out.append("activity: ").append(top() == null ? "(none)" : top().getClass().getName()).append('\n');
        String toast = takeToast();
        if (toast != null) out.append("toast: ").append(toast).append('\n');
        if (dialog() != null) out.append("dialog: ").append(dialog().getClass().getName()).append('\n');
        for (String screen : outside) out.append("outside the app: ").append(screen).append('\n');
        outside.clear();
        if (prompt != null) out.append("permission asked: ").append(String.join(" ", permissionAsked())).append(" (allow or deny)\n");
        tree(screenRoot(), 0, out);
        return out.toString();
    }

    private void tree(View view, int depth, StringBuilder out) {
        if (view == null || !view.isShown()) return;
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + app.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                id = "";
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText().toString().replace('\n', ' ') + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty() || !(view instanceof ViewGroup)) {
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(id).append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) tree(group.getChildAt(i), depth + 1, out);
        }
    }

    /** Draws the screen, and a dialog over it, into a PNG file. */
    public File screenshot(File file) throws Exception {
        View root = top().getWindow().getDecorView();
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = dialog();
        if (dialog != null) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
