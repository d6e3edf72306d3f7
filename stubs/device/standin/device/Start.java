// The start command (see README): runs the program on the device stand-in and reads device
// commands from standard input, one a line. Robolectric runs it as a test, so that it plays
// Android; main() starts that run.
package standin.device;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Map<String, String> extras = new LinkedHashMap<>();
        for (String extra : System.getProperty("extras", "").split(" "))
            if (extra.contains("=")) extras.put(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        Device device = new Device(extras);
        System.out.println("device: ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] word = line.trim().split("\\s+");
            try {
                switch (word[0]) {
                    case "tap": device.tap(f(word[1]), f(word[2])); break;
                    case "drag": device.drag(f(word[1]), f(word[2]), f(word[3]), f(word[4])); break;
                    case "back": device.back(); break;
                    case "wait": device.waitSeconds(f(word[1])); break;
                    case "leave": device.leave(); break;
                    case "return": device.comeBack(); break;
                    case "screen": System.out.print(device.screen()); break;
                    case "prefs": device.prefs().forEach((key, value) -> System.out.println(key + " = " + value)); break;
                    case "notifications": System.out.print(device.notifications()); break;
                    case "quit": return;
                    case "": break;
                    default: System.out.println("device: commands are tap X Y, drag X1 Y1 X2 Y2, back, wait S, leave, return, screen, prefs, notifications, quit");
                }
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                System.out.println("device: " + line + "? it needs its numbers");
            }
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                System.out.println("device: starts " + started.toUri(0));
            if (device.isFinishing()) {
                System.out.println("device: the game has ended");
                return;
            }
            System.out.println("device: ok");
        }
    }

    private static float f(String number) {
        return Float.parseFloat(number);
    }
}
