package standin.device;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalnetor.game.Assets;

import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.fail;

/**
 * Plays the game on the device as a player does: reads the screen, taps what it shows.
 */
public final class Player {

    /**
     * Matches the bounds that screen() writes after an actor's kind: left,top widthxheight, where
     * left and top may be negative.
     */
    private static final Pattern BOUNDS = Pattern.compile(" (-?\\d+),(-?\\d+) (\\d+)x(\\d+)");

    private Player() {
    }

    /** Taps the middle of the first thing on screen whose line holds the given text. */
    public static void tapOn(Device device, String text) {
        for (String line : device.screen().split("\n")) {
            if (!line.contains(text)) continue;
            Matcher bounds = BOUNDS.matcher(line);
            // Every screen() line carries bounds; on a line without them, group() would throw
            // IllegalStateException.
            bounds.find();
            // Taps the middle of the box: for "74,1 120x46" it taps 134, 24.
            device.tap(Integer.parseInt(bounds.group(1)) + Integer.parseInt(bounds.group(3)) / 2f,
                    Integer.parseInt(bounds.group(2)) + Integer.parseInt(bounds.group(4)) / 2f);
            return;
        }
        fail("not on screen: " + text + "\n" + device.screen());
    }

    /** Waits, up to the given game seconds, until the screen shows the text. */
    public static void waitFor(Device device, String text, int seconds) {
        // Looks before each wait, so text already shown costs no time; there are never more than
        // the given number of waits.
        for (int i = 0; i < seconds && !device.screen().contains(text); i++) device.waitSeconds(1);
        if (!device.screen().contains(text)) fail("never on screen: " + text + "\n" + device.screen());
    }

    /**
     * A new player's first minutes, doing what each of the tutorial's tips asks: greeting, first
     * perfumery, first sale, storehouse upgrade, second perfumery.
     */
    public static void playTutorial(Device device) {
        tapOn(device, "\"OK\"");
        // At most 900 one-second passes, about 15 game minutes plus the time the taps themselves
        // take.
        for (int second = 0; second < 900; second++) {
            String screen = device.screen();
            if (screen.contains("TUTORIAL DONE")) return;
            // The first matching branch wins, so a BUY FOR offer is always taken before any tip.
            if (screen.contains("\"BUY FOR ")) tapOn(device, "\"BUY FOR ");
            else if (screen.contains("Tap to build your first perfumery") || screen.contains("Build the next perfumery")) tapOn(device, "\"BUY\"");
            else if (screen.contains("Tap to sell your goods")) tapOn(device, "ActorPassingTouchButtonWithProgressBar");
            else if (screen.contains("Open the storehouse")) tapOn(device, "ActorButtonLevel");
            else if (screen.contains("Upgrade the storehouse")) tapOn(device, "\"UPGRADE ");
            else if (second % 20 == 19 && screen.contains("\"SELL ")) tapOn(device, "\"SELL ");
            device.waitSeconds(1);
        }
        fail("the tutorial never ended\n" + device.screen());
    }

    /** Starts the program for a new player and plays the tutorial to its end, its last dialog closed. */
    public static Device afterTutorial() {
        Device device = new Device(Collections.emptyMap());
        playTutorial(device);
        device.tap(360, 779);
        return device;
    }

    /** The cash the top panel shows. */
    public static BigDecimal cash(Device device) {
        // (?s) lets .* cross lines, and the greedy first .* makes the last such line win. Without
        // one, the whole screen is left and BigDecimal throws NumberFormatException.
        return new BigDecimal(device.screen().replaceAll("(?s).*ActorText 74,1 120x46 \"([^\"]*)\".*", "$1"));
    }

    /** The first actor of the given kind on the UI stage, within its groups too. */
    public static <T extends Actor> T find(Class<T> type) {
        return find(Assets.getApplicationMain().getStageUI().getRoot(), type);
    }

    private static <T extends Actor> T find(Actor actor, Class<T> type) {
        // Depth first, a group before its children; null when nothing matches.
        if (type.isInstance(actor)) return type.cast(actor);
        if (actor instanceof Group) for (Actor child : ((Group) actor).getChildren()) {
            T found = find(child, type);
            if (found != null) return found;
        }
        return null;
    }

    /** The saved settings that the game reads at its start (as the remote configuration sets them), before it starts. */
    public static SharedPreferences.Editor settings() {
        // Same file as Device.prefs(); the caller must apply() or commit() for the changes to be
        // written.
        return RuntimeEnvironment.getApplication().getSharedPreferences("perfumeryPrefs", Context.MODE_PRIVATE).edit();
    }
}
