// The device stand-in: a phone of 720x1280 that runs the program in Robolectric. It starts
// SplashActivity, follows the intent it starts to AndroidLauncher, and plays the GL thread with a
// renderer stand-in (a GL that draws nothing), at 30 frames a second of the looper's clock.
// Touches and keys reach the game through libGDX's AndroidInput, as on a phone.
package standin.device;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.SharedLibraryLoader;
import com.badlogic.gdx.utils.SnapshotArray;
import com.jalbeza.app.idle.perfumery.simulator.gold.money.clicker.girls.game.tycoon.SplashActivity;
import com.jalnetor.game.actors.drawLayers.ActorDrawableLayer;
import com.jalnetor.game.actors.general.ActorDialogInfo;
import com.jalnetor.game.actors.general.ActorText;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    public static final int WIDTH = 720, HEIGHT = 1280;
    private static final long FRAME_MS = 1000 / 30;

    private ActivityController<? extends Activity> launcher;
    private AndroidGraphics graphics;
    private int names;
    private boolean away;
    private long leftAt;
    private static boolean busInstalled;

    /** Starts the program as a tap on its icon does, the splash given these extras. */
    public Device(Map<String, String> extras) {
        ShadowLog.stream = System.out;
        if (!busInstalled) {
            EventBus.builder().executorService(new GlThread()).installDefaultEventBus();
            busInstalled = true;
        }
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        new SharedLibraryLoader().load("gdx");
        new SharedLibraryLoader().load("gdx-freetype");
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(200, 0));

        Intent intent = new Intent(Intent.ACTION_MAIN);
        extras.forEach(intent::putExtra);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        if (next == null) throw new IllegalStateException("the splash started nothing");
        System.out.println("device: the splash starts " + next.getComponent().getShortClassName() + " " + next.getExtras());
        splash.pause().stop().destroy();

        launcher = Robolectric.buildActivity(activityClass(next), next).setup();
        graphics = (AndroidGraphics) ((AndroidApplication) launcher.get()).getGraphics();
        graphics.setGL20(gl(GL20.class));
        graphics.onSurfaceChanged(gl(GL10.class), WIDTH, HEIGHT);
        waitSeconds(1);
    }

    /**
     * The game posts from its GL thread, so on a phone the bus hands background events on in that
     * thread. Here the GL thread is the main one, which the bus would leave for its own thread:
     * it hands them on in the GL thread, at the next frame.
     */
    private static class GlThread extends AbstractExecutorService {
        /**
         * Unlike a normal ExecutorService, which runs tasks on threads of its own, execute queues
         * each task with Gdx.app.postRunnable, so bus deliveries run during a later rendered
         * frame, and only once the game's Gdx.app is set.
         */
        public void execute(Runnable command) {
            Gdx.app.postRunnable(command);
        }

        /**
         * Shutdown does nothing here, and the status methods below keep reporting a running
         * executor, whereas the ExecutorService contract makes isShutdown true after shutdown and
         * refuses new tasks.
         */
        public void shutdown() {
        }

        public List<Runnable> shutdownNow() {
            return Collections.emptyList();
        }

        public boolean isShutdown() {
            return false;
        }

        public boolean isTerminated() {
            return false;
        }

        /**
         * Returns false at once without waiting, unlike awaitTermination, which blocks up to the
         * timeout.
         */
        public boolean awaitTermination(long timeout, TimeUnit unit) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The renderer stand-in: a GL that draws nothing, hands out names and reports success. */
    @SuppressWarnings("unchecked")
    private <T> T gl(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = method.getName();
            if (name.startsWith("glGen") && args != null && args.length == 2 && args[1] instanceof IntBuffer) {
                IntBuffer buffer = (IntBuffer) args[1];
                // Unlike a real driver, which may hand out any unused names, names come from one
                // counter shared by the GL20 and GL10 proxies, so every generated or created
                // object gets the next integer: 1, 2, 3 and so on.
                for (int i = 0; i < (int) args[0]; i++) buffer.put(buffer.position() + i, ++names);
                return null;
            }
            if (name.startsWith("glGen") || name.startsWith("glCreate")) return ++names;
            // A real driver reports the actual value of any queried parameter; here only compile
            // and link status read 1 (success), and every other parameter, such as the info log
            // length, reads 0.
            if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
                int pname = (int) args[1];
                boolean status = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                ((IntBuffer) args[2]).put(0, status ? 1 : 0);
                return null;
            }
            if (name.equals("glGetIntegerv")) {
                ((IntBuffer) args[1]).put(0, 4096);
                return null;
            }
            // The same version string comes back for every glGetString name, including vendor,
            // renderer and extensions, where a real driver answers each one separately.
            if (name.equals("glGetString")) return "OpenGL ES 2.0";
            // Any other GL call draws and stores nothing. Calls that return values give an empty
            // string, false, 0 or 0f, so glGetError always reads 0, which is GL_NO_ERROR, and
            // glIsEnabled always reads false, whatever was enabled before.
            if (method.getReturnType() == String.class) return "";
            if (method.getReturnType() == boolean.class) return false;
            if (method.getReturnType() == int.class) return 0;
            if (method.getReturnType() == float.class) return 0f;
            if (name.equals("hashCode")) return System.identityHashCode(proxy);
            if (name.equals("equals")) return proxy == args[0];
            return null;
        });
    }

    /** One frame: the looper's clock moves on by a frame, then the game renders. */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
        graphics.onDrawFrame(null);
    }

    /** While the game is away, only the clock moves on, and the reminder jobs that fall due run. */
    public void waitSeconds(float seconds) {
        if (away) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
            runDueJobs();
            return;
        }
        for (int i = 0; i < seconds * 1000 / FRAME_MS; i++) frame();
    }

    /** The system starts each scheduled job's service once its delay since leaving has passed. */
    private void runDueJobs() {
        JobScheduler scheduler = (JobScheduler) launcher.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (SystemClock.uptimeMillis() - leftAt < job.getMinLatencyMillis()) continue;
            scheduler.cancel(job.getId());
            try {
                Class<? extends JobService> type = Class.forName(job.getService().getClassName()).asSubclass(JobService.class);
                Robolectric.buildService(type).create().get().onStartJob(parameters(job));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The job's parameters as the system hands them: its id and extras, nothing else. */
    private static JobParameters parameters(JobInfo job) throws ReflectiveOperationException {
        Constructor<?> constructor = null;
        for (Constructor<?> each : JobParameters.class.getConstructors())
            if (Arrays.asList(each.getParameterTypes()).contains(PersistableBundle.class)) constructor = each;
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean idGiven = false;
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) {
                args[i] = idGiven ? 0 : job.getId();
                idGiven = true;
            }
            if (types[i] == boolean.class) args[i] = false;
            if (types[i] == PersistableBundle.class) args[i] = job.getExtras();
        }
        return (JobParameters) constructor.newInstance(args);
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        waitSeconds(0.5f);
    }

    public void drag(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        frame();
        for (int step = 1; step <= 10; step++) {
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * step / 10, y1 + (y2 - y1) * step / 10);
            frame();
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        waitSeconds(0.5f);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    public void back() {
        View view = graphics.getView();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        waitSeconds(0.5f);
    }

    /** Home: the game pauses, then the activity pauses and stops. */
    public void leave() {
        takeOnGlThread("pause");
        launcher.pause().stop();
        away = true;
        leftAt = SystemClock.uptimeMillis();
    }

    public void comeBack() {
        launcher.restart().resume();
        away = false;
        waitSeconds(1);
    }

    /** The system ends the program: it leaves, the game is disposed, the activity destroyed. */
    public void end() {
        leave();
        takeOnGlThread("destroy");
        launcher.destroy();
    }

    /**
     * On a phone the activity stops rendering and waits for the GL thread to take a pause or a
     * destroy in a frame; here the frame comes first, so the activity then waits for nothing.
     */
    private void takeOnGlThread(String request) {
        try {
            for (String flag : new String[]{"running", request}) {
                Field field = AndroidGraphics.class.getDeclaredField(flag);
                field.setAccessible(true);
                field.setBoolean(graphics, flag.equals(request));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        graphics.onDrawFrame(null);
    }

    public boolean isFinishing() {
        return launcher.get().isFinishing();
    }

    /** What the screen shows: each visible actor on the stages, its kind, bounds and text. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        try {
            for (Field field : launcherGame().getClass().getDeclaredFields()) {
                if (field.getType() != Stage.class) continue;
                field.setAccessible(true);
                Stage stage = (Stage) field.get(launcherGame());
                if (stage != null) describe(stage, stage.getRoot(), out);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    private Object launcherGame() {
        return ((AndroidApplication) launcher.get()).getApplicationListener();
    }

    private void describe(Stage stage, Actor actor, StringBuilder out) {
        if (!actor.isVisible()) return;
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) describe(stage, child, out);
            if (actor == stage.getRoot()) return;
        }
        if (actor instanceof ActorDrawableLayer) {
            for (Actor drawable : drawables((ActorDrawableLayer) actor)) describe(stage, drawable, out);
            return;
        }
        if (actor instanceof ActorDialogInfo) {
            for (Actor part : parts((ActorDialogInfo) actor)) describe(stage, part, out);
            return;
        }
        Vector2 low = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(0, 0)));
        Vector2 high = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth(), actor.getHeight())));
        float left = Math.min(low.x, high.x), top = Math.min(low.y, high.y);
        float right = Math.max(low.x, high.x), bottom = Math.max(low.y, high.y);
        if (right < 0 || left > WIDTH || bottom < 0 || top > HEIGHT) return;
        String text = text(actor);
        if (actor instanceof Group && text == null || right - left < 1 && bottom - top < 1) return;
        out.append(String.format("%s %d,%d %dx%d", actor.getClass().getSimpleName(), Math.round(left),
                Math.round(top), Math.round(right - left), Math.round(bottom - top)));
        if (text != null && !text.isEmpty()) out.append(" \"").append(text.replace('\n', ' ')).append('"');
        out.append('\n');
    }

    /** The actors that a layer draws itself, outside the scene graph. */
    @SuppressWarnings("unchecked")
    private static Actor[] drawables(ActorDrawableLayer layer) {
        try {
            Field field = ActorDrawableLayer.class.getDeclaredField("drawables");
            field.setAccessible(true);
            return ((SnapshotArray<Actor>) field.get(layer)).toArray(Actor.class);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts that an info line draws itself: its value and, when shown, the next level's. */
    private static Actor[] parts(ActorDialogInfo info) {
        try {
            Field[] fields = {ActorDialogInfo.class.getDeclaredField("current"), ActorDialogInfo.class.getDeclaredField("next"),
                    ActorDialogInfo.class.getDeclaredField("isNextVisible")};
            for (Field field : fields) field.setAccessible(true);
            Actor current = (Actor) fields[0].get(info);
            return fields[2].getBoolean(info) ? new Actor[]{current, (Actor) fields[1].get(info)} : new Actor[]{current};
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Actor actor) {
        if (actor instanceof Label) return ((Label) actor).getText().toString();
        for (Class<?> type = actor.getClass(); type != Object.class; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField("stringToDraw");
                field.setAccessible(true);
                Object text = field.get(actor);
                return text == null ? null : text.toString();
            } catch (ReflectiveOperationException ignored) {
            }
        }
        return actor.getParent() == null ? null : drawnTexts(actor);
    }

    /** The texts that an actor on a stage draws itself (a list row's figures, a button's label). */
    private static String drawnTexts(Actor actor) {
        StringBuilder texts = new StringBuilder();
        try {
            for (Field field : actor.getClass().getDeclaredFields()) {
                if (!ActorText.class.isAssignableFrom(field.getType())) continue;
                field.setAccessible(true);
                ActorText text = (ActorText) field.get(actor);
                if (text != null && text.getParent() == null) texts.append(texts.length() > 0 ? " " : "").append(text(text));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return texts.length() > 0 ? texts.toString() : null;
    }

    /** The game's saved preferences. */
    public Map<String, ?> prefs() {
        return new TreeMap<>(launcher.get().getSharedPreferences("perfumeryPrefs", Context.MODE_PRIVATE).getAll());
    }

    /** Posted notifications and scheduled jobs. */
    public String notifications() {
        StringBuilder out = new StringBuilder();
        NotificationManager manager = (NotificationManager) launcher.get().getSystemService(Context.NOTIFICATION_SERVICE);
        for (android.app.Notification notification : shadowOf(manager).getAllNotifications())
            out.append("notification: ").append(notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)).append('\n');
        JobScheduler scheduler = (JobScheduler) launcher.get().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs())
            out.append("job ").append(job.getId()).append(" in ").append(job.getMinLatencyMillis() / 1000).append(" s: ")
                    .append(job.getExtras().getString("text")).append('\n');
        return out.toString();
    }
}
