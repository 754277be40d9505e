/*
 * Holds one game's name, package, display size text and mode id, all fixed at construction. Only
 * the checked flag changes. It starts false, is set from the add-games grid and read when saving,
 * and the database does not store it.
 */
package com.game.booster.gamebooster212.model;

/**
 * A game in the grid: saved in AppRecordStore, or an installed app offered for adding.
 */
public class AppInfo {
    private String name;
    private String packageName;
    private String size;
    private int modeId;
    private boolean checked;

    public AppInfo(String name, String packageName, String size, int modeId) {
        this.name = name;
        this.packageName = packageName;
        this.size = size;
        this.modeId = modeId;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSize() {
        return size;
    }

    public int getModeId() {
        return modeId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
