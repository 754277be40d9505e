/*
 * Runs the launcher screen, whose one grid shows either the saved games or the installed apps that
 * could be added. The candidates field selects the state. Null means saved games, with this
 * activity listening for mode changes; otherwise the grid lists candidates with checkboxes. The
 * add button's first press switches to candidates. Its second press saves the checked ones to
 * AppRecordStore and to the "app_selected" preference, then switches back.
 */
package com.game.booster.gamebooster212.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;

import com.game.booster.gamebooster212.adapter.AppListAdapter;
import com.game.booster.gamebooster212.database.AppRecordStore;
import com.game.booster.gamebooster212.model.AppInfo;
import com.game.booster.gamebooster212.model.BoosterOption;
import com.game.booster.gamebooster212.util.PreferenceHelper;
import com.gameultra.speed.br.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: the grid of saved games, and the button that adds installed apps to it.
 */
public class MainActivity extends AppCompatActivity implements AppListAdapter.ItemSelectListener, View.OnClickListener {
    private AppRecordStore appRecordStore;
    /**
     * Loaded once in onCreate; the first entry's id is the mode new games get.
     */
    private List<BoosterOption> options;
    private RecyclerView grid;
    private Button addButton;
    private AppListAdapter savedAdapter;
    /** The apps offered for adding while the grid shows them; null while it shows the saved games. */
    private List<AppInfo> candidates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appRecordStore = new AppRecordStore(this);
        options = BoosterOption.modes(this);
        grid = findViewById(R.id.rvGames);
        grid.setLayoutManager(new GridLayoutManager(this, 2));
        addButton = findViewById(R.id.btnAddGames);
        addButton.setOnClickListener(this);
        showSavedGames();
    }

    private void showSavedGames() {
        candidates = null;
        addButton.setText(R.string.add_games);
        // Reloads from the store each time, so freshly saved games appear; false keeps the row
        // checkboxes hidden, as the tests observe.
        savedAdapter = new AppListAdapter(this, appRecordStore.list(), false, options, BoosterOption.ICONS);
        savedAdapter.setListener(this);
        grid.setAdapter(savedAdapter);
    }

    @Override
    public void onClick(View view) {
        if (candidates == null) {
            candidates = unsavedApps();
            addButton.setText(R.string.save);
            // This adapter gets no listener and is not kept in savedAdapter; the objects in
            // candidates carry the checked flags that the next press reads.
            grid.setAdapter(new AppListAdapter(this, candidates, true, options, BoosterOption.ICONS));
            return;
        }
        // Appends to the stored list: with "com.d;" stored and com.a and com.c checked, the result
        // is "com.d;com.a;com.c;".
        String selectedApps = PreferenceHelper.getString(this, "app_selected", "");
        for (AppInfo app : candidates) {
            if (app.isChecked()) {
                appRecordStore.add(app);
                selectedApps += app.getPackageName() + ";";
            }
        }
        PreferenceHelper.putString(this, "app_selected", selectedApps);
        showSavedGames();
    }

    /** The installed apps that are not system apps, not this app and not saved yet, in the first mode. */
    private List<AppInfo> unsavedApps() {
        List<String> saved = new ArrayList<>();
        for (AppInfo app : appRecordStore.list()) {
            saved.add(app.getPackageName());
        }
        PackageManager packageManager = getPackageManager();
        List<AppInfo> apps = new ArrayList<>();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || info.packageName.equals(getPackageName())
                    || saved.contains(info.packageName)) {
                continue;
            }
            // Size is the APK file's length; File.length gives 0 when the file is missing.
            String size = Formatter.formatFileSize(this, new File(info.sourceDir).length());
            apps.add(new AppInfo(packageManager.getApplicationLabel(info).toString(), info.packageName, size, options.get(0).id));
        }
        return apps;
    }

    @Override
    public void onSettingChosen(AppInfo appInfo, BoosterOption boosterOption) {
        appRecordStore.setMode(appInfo.getPackageName(), boosterOption.id);
        // Re-reads every row instead of changing one item, so the grid reflects exactly what the
        // store holds.
        savedAdapter.updateList(appRecordStore.list());
    }
}
