// Stand-in for Google Play Games services (sign-in, achievements, leaderboard, saved games), which
// no registry serves: signing in gives a local player, and the saved game, the achievements
// unlocked and the scores sent are kept on this device, in a preferences file of their own.
package standin.games;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import java.util.Set;
import java.util.TreeSet;

public class PlayGames {

    private static final String TAG = "PlayGames";
    private final SharedPreferences store;

    public PlayGames(Context context) {
        store = context.getSharedPreferences("play_games", Context.MODE_PRIVATE);
    }

    public boolean isSignedIn() {
        return store.getBoolean("signed_in", false);
    }

    public void signIn() {
        store.edit().putBoolean("signed_in", true).apply();
        Log.i(TAG, "signed in as the local player");
    }

    public void signOut() {
        store.edit().putBoolean("signed_in", false).apply();
        Log.i(TAG, "signed out");
    }

    public void unlockAchievement(String id) {
        if (!isSignedIn()) return;
        Set<String> unlocked = new TreeSet<>(store.getStringSet("achievements", new TreeSet<>()));
        if (unlocked.add(id)) store.edit().putStringSet("achievements", unlocked).apply();
    }

    /** The leaderboard keeps the player's best score. */
    public void submitScore(long score) {
        if (!isSignedIn()) return;
        if (score > store.getLong("best_score", -1)) store.edit().putLong("best_score", score).apply();
    }

    public void showAchievements(Activity activity) {
        show(activity, "Achievements unlocked: " + new TreeSet<>(store.getStringSet("achievements", new TreeSet<>())));
    }

    public void showLeaderboard(Activity activity) {
        show(activity, "Leaderboard: " + (store.contains("best_score") ? "your best score " + store.getLong("best_score", 0) : "no score yet"));
    }

    /**
     * A toast here; Play Games opens its own achievements or leaderboard screen.
     */
    private void show(Activity activity, String view) {
        if (!isSignedIn()) view = "Sign in to Play Games first";
        Log.i(TAG, view);
        Toast.makeText(activity, view, Toast.LENGTH_LONG).show();
    }

    /** The saved game, or null when there is none or nobody is signed in. */
    public String loadGame() {
        return isSignedIn() ? store.getString("saved_game", null) : null;
    }

    public long savedAt() {
        return store.getLong("saved_at", 0);
    }

    public void saveGame(String data) {
        if (!isSignedIn()) return;
        store.edit().putString("saved_game", data).putLong("saved_at", System.currentTimeMillis()).apply();
        Log.i(TAG, "game saved");
    }

    public void deleteGame() {
        store.edit().remove("saved_game").remove("saved_at").apply();
        Log.i(TAG, "saved game deleted");
    }
}
