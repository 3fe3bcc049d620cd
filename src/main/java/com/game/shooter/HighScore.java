/*
 * Persists settings and progress through libGDX preferences, one file per concern named by the
 * suffix fields, with values under the key fields, all set in the static block. Each save method
 * except setAchieved clears its file, writes values taken from shared static state in GameData,
 * Config or Audio, and flushes. Most load methods copy a stored value back only when its key
 * exists, so the current value stays otherwise. Achievements are stored one key per id in a single
 * file that is added to without clearing.
 */
package com.game.shooter;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.game.util.Audio;

public final class HighScore {
    public static String propsSuffix;
    public static String rankSuffix;
    public static String activationSuffix;
    public static String firstStartSuffix;
    public static String configSuffix;
    public static String scoreSuffix;
    public static String achievementSuffix;
    private static String rankKey;
    private static String activationKey;
    private static String firstStartKey;
    private static String volumeKey;
    private static String controlKey;
    private static String vibrateKey;
    private static String particleKey;
    private static String scoreKey;
    
    public static Preferences getPreferences(final String name) {
        // Gdx.app must exist, so these methods work only once the libGDX application has started.
        return Gdx.app.getPreferences(name);
    }
    
    public static void saveRank() {
        Preferences preferences = getPreferences(HighScore.rankSuffix);
        preferences.clear();
        // startStage is a byte, widened to int for storage; loadRank narrows it back.
        preferences.putInteger(HighScore.rankKey, GameData.startStage);
        preferences.flush();
    }
    
    public static void loadRank() {
        Preferences preferences = getPreferences(HighScore.rankSuffix);
        // With no saved rank, startStage keeps its current value, 1 from the static block unless
        // changed.
        if (preferences.contains(HighScore.rankKey)) {
            GameData.startStage = (byte)preferences.getInteger(HighScore.rankKey);
        }
    }
    
    /**
     * Starts a play session at the stage now in GameData.startStage: that stage becomes the saved
     * rank, so a new game replaces the old progress and continue resumes from the stage last begun.
     */
    public static void resetSession() {
        // Overwrites the previous rank, so after this continue resumes from the stage now in
        // startStage.
        saveRank();
    }
    
    /** Reads the session's stage back from the rank store; a missing rank keeps the current stage. */
    public static void loadSession() {
        loadRank();
    }
    
    public static void saveActivation() {
        Preferences preferences = getPreferences(HighScore.activationSuffix);
        preferences.clear();
        preferences.putBoolean(HighScore.activationKey, Config.activated);
        preferences.flush();
    }
    
    public static void loadActivation() {
        Preferences preferences = getPreferences(HighScore.activationSuffix);
        // No contains check here: a missing key reads as false, the libGDX default for getBoolean.
        Config.activated = preferences.getBoolean(HighScore.activationKey);
    }
    
    public static void saveFirstStart() {
        Preferences preferences = getPreferences(HighScore.firstStartSuffix);
        preferences.clear();
        preferences.putBoolean(HighScore.firstStartKey, Config.firstStart);
        preferences.flush();
    }
    
    public static void loadFirstStart() {
        Preferences preferences = getPreferences(HighScore.firstStartSuffix);
        // With no stored value Config.firstStart keeps its default of true, so the start is
        // treated as the first.
        if (preferences.contains(HighScore.firstStartKey)) {
            Config.firstStart = preferences.getBoolean(HighScore.firstStartKey);
        }
    }
    
    public static void saveConfig() {
        Preferences preferences = getPreferences(HighScore.configSuffix);
        preferences.clear();
        // All four settings share one file and are written together; loadConfig restores each only
        // if its key exists.
        preferences.putFloat(HighScore.volumeKey, Audio.volume);
        preferences.putInteger(HighScore.controlKey, Config.controlMode);
        preferences.putBoolean(HighScore.vibrateKey, Config.vibrateEnabled);
        preferences.putBoolean(HighScore.particleKey, Config.particlesEnabled);
        preferences.flush();
    }
    
    public static void loadConfig() {
        Preferences preferences = getPreferences(HighScore.configSuffix);
        if (preferences.contains(HighScore.volumeKey)) {
            Audio.volume = preferences.getFloat(HighScore.volumeKey);
        }
        if (preferences.contains(HighScore.controlKey)) {
            // Narrowed back to byte to match Config.controlMode.
            Config.controlMode = (byte)preferences.getInteger(HighScore.controlKey);
        }
        if (preferences.contains(HighScore.vibrateKey)) {
            Config.vibrateEnabled = preferences.getBoolean(HighScore.vibrateKey);
        }
        if (preferences.contains(HighScore.particleKey)) {
            Config.particlesEnabled = preferences.getBoolean(HighScore.particleKey);
        }
    }
    
    public static void setHighScore(final int score) {
        Preferences preferences = getPreferences(HighScore.scoreSuffix);
        preferences.clear();
        // The stored score is replaced whatever its value; no comparison with getHighScore happens
        // here.
        preferences.putInteger(HighScore.scoreKey, score);
        preferences.flush();
    }
    
    public static int getHighScore() {
        Preferences preferences = getPreferences(HighScore.scoreSuffix);
        int score;
        // A missing key yields 0, so a first run reports a high score of 0.
        if (preferences.contains(HighScore.scoreKey)) {
            score = preferences.getInteger(HighScore.scoreKey);
        }
        else {
            score = 0;
        }
        return score;
    }
    
    public static void setAchieved(final int achievementId, final boolean flag) {
        Preferences preferences = getPreferences(HighScore.achievementSuffix);
        // The key is the prefix plus the id, so id 3 uses KEY_ACH3; nothing is cleared, so other
        // ids stay recorded.
        preferences.putBoolean("KEY_ACH" + achievementId, true);
        preferences.flush();
    }
    
    public static boolean isAchieved(final int achievementId) {
        Preferences preferences = getPreferences(HighScore.achievementSuffix);
        boolean unlocked;
        // An id never recorded reads as not achieved.
        if (preferences.contains("KEY_ACH" + achievementId)) {
            unlocked = preferences.getBoolean("KEY_ACH" + achievementId);
        }
        else {
            unlocked = false;
        }
        return unlocked;
    }
    
    static {
        // These names are the preference file names passed to getPreferences; the keys below are
        // looked up inside those files.
        HighScore.propsSuffix = ".props";
        HighScore.rankSuffix = ".rank";
        HighScore.activationSuffix = ".act";
        HighScore.firstStartSuffix = ".friststart";
        HighScore.configSuffix = ".config";
        HighScore.scoreSuffix = ".score";
        HighScore.achievementSuffix = ".ach";
        HighScore.rankKey = "rank";
        HighScore.activationKey = "activation";
        HighScore.firstStartKey = "friststart";
        HighScore.volumeKey = "volume";
        HighScore.controlKey = "control";
        HighScore.vibrateKey = "vibrate";
        HighScore.particleKey = "Particle";
        HighScore.scoreKey = "score";
    }
}
