/*
 * Describes the three boost modes as strings naming device settings. modes builds a fresh
 * fixed-size list on each call, so objects from two calls are never the same instance. id is the
 * value AppRecordStore saves. iconIndex equals each mode's position in the list and in ICONS, so
 * one picker position indexes both.
 */
package com.game.booster.gamebooster212.model;

import android.content.Context;

import com.gameultra.speed.br.R;

import java.util.Arrays;
import java.util.List;

/**
 * A boost mode: the device settings that the Boost task applies. The modes are fixed here.
 */
public class BoosterOption {
    /** The modes' icons, indexed by iconIndex. */
    public static final int[] ICONS = {R.drawable.ic_mode_1, R.drawable.ic_mode_2, R.drawable.ic_mode_3};

    public int id;
    public int iconIndex;
    public String mobileData;
    public String bluetooth;
    /**
     * Either a resource string for automatic brightness or a percentage such as "100%"; the
     * brightness and sound texts of some modes come from string resources and so follow the device
     * language.
     */
    public String brightness;
    public String rotation;
    public String backup;
    public String sound;

    private BoosterOption(int id, int iconIndex, String mobileData, String bluetooth, String brightness,
                          String rotation, String backup, String sound) {
        this.id = id;
        this.iconIndex = iconIndex;
        this.mobileData = mobileData;
        this.bluetooth = bluetooth;
        this.brightness = brightness;
        this.rotation = rotation;
        this.backup = backup;
        this.sound = sound;
    }

    /** The modes, in the order of their icons. */
    public static List<BoosterOption> modes(Context context) {
        return Arrays.asList(
                new BoosterOption(1, 0, "mobidata_on", "bluetooth_on", context.getString(R.string.title_auto_brigh),
                        "rotation_on", "backup_on", context.getString(R.string.title_on)),
                new BoosterOption(2, 1, "mobidata_on", "bluetooth_off", "100%",
                        "rotation_off", "backup_off", context.getString(R.string.title_off)),
                new BoosterOption(3, 2, "mobidata_off", "bluetooth_off", "50%",
                        "rotation_off", "backup_off", context.getString(R.string.vibrate)));
    }
}
