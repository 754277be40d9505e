/*
 * Drives MainActivity through clicks under Robolectric after arranging its data. Games go straight
 * into an AppRecordStore, installed apps into the shadow package manager and the selection list
 * into PreferenceHelper, and start then creates the activity. Image loads finish off the main
 * thread, so the checks poll with waitUntil, and settle advances time after each click. The
 * helpers find grid rows, shown dialog fragments and views by type, compare backgrounds by
 * resource and read an image's centre pixel.
 */
package com.game.booster.gamebooster212.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.booster.gamebooster212.adapter.AppListAdapter;
import com.game.booster.gamebooster212.adapter.ImageAdapter;
import com.game.booster.gamebooster212.database.AppRecordStore;
import com.game.booster.gamebooster212.dialog.ModeSelectDialog;
import com.game.booster.gamebooster212.dialog.PolicyPermissionDialog;
import com.game.booster.gamebooster212.model.AppInfo;
import com.game.booster.gamebooster212.model.BoosterOption;
import com.game.booster.gamebooster212.util.PreferenceHelper;
import com.gameultra.speed.br.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app's jobs, run from the launcher as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * The centre colours the tests expect from the mode icons: RED for a game in mode 1 and BLUE
     * for one in mode 3.
     */
    private static final int RED = Color.rgb(229, 57, 53), BLUE = Color.rgb(30, 136, 229);
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Robolectric gives each test a fresh application, so this store starts empty and is the same
     * database the activity opens.
     */
    private final AppRecordStore store = new AppRecordStore(context);
    private MainActivity activity;

    @Test
    public void startShowsSavedGames() {
        save("com.a", "Alpha", 1);
        save("com.b", "Beta", 3);
        start();
        assertEquals(2, grid().getAdapter().getItemCount());
        assertEquals("Alpha", ((TextView) row(0).findViewById(R.id.txtNameGameMain)).getText().toString());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.viewSeperate).getVisibility());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.viewSeperate).getVisibility());
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.cbMain).getVisibility());
        // Icons load asynchronously, so the colour is polled; colour returns 0 until a bitmap is
        // in place.
        waitUntil(() -> colour(row(0).findViewById(R.id.imgModeMain)) == RED);
        waitUntil(() -> colour(row(1).findViewById(R.id.imgModeMain)) == BLUE);
        // A row rebound while its icon still loads shows only its new item's icon.
        assertEquals(BLUE, reboundColour(new AppListAdapter(activity, store.list(), false, BoosterOption.modes(activity),
                new int[]{R.drawable.rounds_dialog, R.drawable.ic_mode_2, R.drawable.ic_mode_3}), grid(), R.id.imgModeMain));
    }

    @Test
    public void addGamesSavesTheCheckedOnes() {
        // Three ordinary apps, one system app that must not be offered, and com.d, which is
        // already saved and so must not be offered either; the candidate grid thus holds Alpha,
        // Beta and Gamma in install order.
        install("com.a", "Alpha", false);
        install("com.b", "Beta", false);
        install("com.c", "Gamma", false);
        install("com.sys", "System", true);
        save("com.d", "Delta", 2);
        // Seeds the selection list so the test can check that saving appends to it.
        PreferenceHelper.putString(context, "app_selected", "com.d;");
        start();
        activity.findViewById(R.id.btnAddGames).performClick();
        settle();
        assertEquals(3, grid().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.cbMain).getVisibility());
        // Rows 0 and 2 end checked; row 1 is clicked twice and ends unchecked, so only com.a and
        // com.c are saved.
        row(0).findViewById(R.id.cbMain).performClick();
        row(1).findViewById(R.id.cbMain).performClick();
        row(1).findViewById(R.id.cbMain).performClick();
        row(2).findViewById(R.id.cbMain).performClick();
        activity.findViewById(R.id.btnAddGames).performClick();
        settle();
        assertEquals("com.d;com.a;com.c;", PreferenceHelper.getString(context, "app_selected", ""));
        List<String> saved = new ArrayList<>();
        for (AppInfo app : store.list()) {
            saved.add(app.getPackageName() + ":" + app.getModeId());
        }
        // Existing games keep their order and mode; new ones follow in grid order with the first
        // mode's id, 1.
        assertEquals(List.of("com.d:2", "com.a:1", "com.c:1"), saved);
        assertEquals(3, grid().getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.cbMain).getVisibility());
    }

    @Test
    public void rowTapOpensOptionsAndDeleteRemovesTheGame() {
        save("com.a", "Alpha", 1);
        save("com.b", "Beta", 1);
        PreferenceHelper.putString(context, "app_selected", "com.a;com.b;");
        start();
        // Tapping a saved row opens its options dialog with the three actions; each label is the
        // first TextView in its layout.
        row(0).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options.isShowing());
        assertEquals("Boost", word(options.findViewById(R.id.rlBooster)));
        assertEquals("Apply mode", word(options.findViewById(R.id.rlApplyMode)));
        assertEquals("Delete", word(options.findViewById(R.id.rlDelete)));
        options.findViewById(R.id.rlDelete).performClick();
        settle();
        assertFalse(options.isShowing());
        // Delete takes com.a out of both the preference list and the store, and the grid reloads
        // with Beta alone.
        assertEquals("com.b;", PreferenceHelper.getString(context, "app_selected", ""));
        assertEquals(1, store.list().size());
        assertEquals("Beta", ((TextView) row(0).findViewById(R.id.txtNameGameMain)).getText().toString());
        assertEquals(1, grid().getAdapter().getItemCount());
    }

    @Test
    public void applyModeStoresAndShowsTheChosenMode() {
        save("com.a", "Alpha", 1);
        start();
        waitUntil(() -> colour(row(0).findViewById(R.id.imgModeMain)) == RED);
        row(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlApplyMode).performClick();
        settle();
        // The mode picker is shown as a ModeSelectDialog fragment; its RecyclerView is found by
        // type since it is created without an id.
        RecyclerView icons = find(fragment(ModeSelectDialog.class).getDialog().getWindow().getDecorView(), RecyclerView.class);
        assertEquals(3, icons.getAdapter().getItemCount());
        assertTrue(isDrawable(icons.getChildAt(0), R.drawable.circle_green));
        assertTrue(isDrawable(icons.getChildAt(2), R.drawable.circle));
        // Tapping the third icon picks position 2, the mode with id 3, which the store saves and
        // the row shows as BLUE.
        icons.getChildAt(2).performClick();
        settle();
        assertEquals(3, store.list().get(0).getModeId());
        waitUntil(() -> colour(row(0).findViewById(R.id.imgModeMain)) == BLUE);
    }

    @Test
    public void imagePickerMovesTheHighlight() {
        // Tests the icon adapter alone in a plain activity, with a vertical list and a listener
        // that records reported positions.
        Activity host = Robolectric.setupActivity(Activity.class);
        ImageAdapter adapter = new ImageAdapter(host, BoosterOption.ICONS);
        List<Integer> reported = new ArrayList<>();
        adapter.setSelectionListener(reported::add);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        host.setContentView(list);
        settle();
        list.getChildAt(1).performClick();
        settle();
        assertEquals(List.of(1), reported);
        assertTrue(isDrawable(list.getChildAt(1), R.drawable.circle_green));
        assertTrue(isDrawable(list.getChildAt(0), R.drawable.circle));
        // Moving the highlight through the selection source needs notifyDataSetChanged before the
        // backgrounds change.
        adapter.getSelectionSource().setSelectedPosition(2);
        adapter.notifyDataSetChanged();
        settle();
        assertTrue(isDrawable(list.getChildAt(2), R.drawable.circle_green));
        assertTrue(isDrawable(list.getChildAt(1), R.drawable.circle));
        // The rebound holder's last item is ic_mode_3, so it must show BLUE and not row 0's image.
        assertEquals(BLUE, reboundColour(new ImageAdapter(host, new int[]{R.drawable.rounds_dialog, R.drawable.ic_mode_3}),
                list, R.id.imgImage));
    }

    @Test
    public void boostWithoutPolicyAccessAsksForIt() {
        // The game is both installed and saved, but policy access is not granted here, unlike the
        // next test, so Boost asks for it first.
        install("com.a", "Alpha", false);
        save("com.a", "Alpha", 1);
        start();
        pressBoost();
        PolicyPermissionDialog dialog = fragment(PolicyPermissionDialog.class);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The dialog's button leads the activity to start the notification policy access settings
        // screen.
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void boostAppliesTheModeAndLaunchesTheGame() throws Exception {
        install("com.a", "Alpha", false);
        // Registers a launcher activity for com.a so the game has a launch intent to start.
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.a", "com.a.Main"));
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.a", "com.a.Main"), launcher);
        // Mode 3 turns settings off and picks vibrate, so the settings below are switched on first
        // to make each change visible.
        save("com.a", "Alpha", 3);
        // The package manager lists in install order: move this app's own package after the game,
        // so that the last package killed shows whether it was skipped.
        PackageInfo own = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        shadowOf(context.getPackageManager()).removePackage(own.packageName);
        shadowOf(context.getPackageManager()).installPackage(own);
        // Policy access is granted, so Boost runs instead of asking for it.
        shadowOf(context.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        WifiManager wifi = context.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        ContentResolver.setMasterSyncAutomatically(true);
        start();
        pressBoost();
        Dialog booster = ShadowDialog.getLatestDialog();
        // The boosting dialog closes by itself when done; it is polled because the work runs off
        // the main thread.
        waitUntil(() -> !booster.isShowing());
        assertEquals("100%", ((TextView) booster.findViewById(R.id.txtPercentBoosting)).getText().toString());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertFalse(wifi.isWifiEnabled());
        assertEquals(127, Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(0, Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, context.getSystemService(AudioManager.class).getRingerMode());
        // Boost ends by starting the game and by killing background processes, com.a last, so this
        // app's own package was skipped.
        assertEquals("com.a", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("com.a", shadowOf(context.getSystemService(ActivityManager.class)).getBackgroundPackage());
    }

    /**
     * Opens row 0's options, picks Boost and checks that the press dialog shows the game's name
     * and saved size before tapping its icon; the dialog that replaces it is the permission or
     * boosting dialog.
     */
    private void pressBoost() {
        row(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlBooster).performClick();
        Dialog press = ShadowDialog.getLatestDialog();
        assertEquals("Alpha", ((TextView) press.findViewById(R.id.txtNameApp)).getText().toString());
        assertEquals("Size:1 MB", ((TextView) press.findViewById(R.id.txtSize)).getText().toString());
        press.findViewById(R.id.imgIconAppPress).performClick();
        settle();
        assertFalse(press.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private void install(String packageName, String label, boolean system) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = packageName;
        // nonLocalizedLabel becomes the app label the activity reads.
        info.nonLocalizedLabel = label;
        info.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        // The APK path does not exist, so any size read from the file is 0.
        info.sourceDir = "/nonexistent/" + packageName + ".apk";
        info.enabled = true;
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = info;
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
    }

    private void save(String packageName, String name, int modeId) {
        // Every saved test game has size "1 MB", which pressBoost expects to see.
        store.add(new AppInfo(name, packageName, "1 MB", modeId));
    }

    private void start() {
        // setupActivity runs the activity through create, start and resume; settle then lets the
        // first binds run.
        activity = Robolectric.setupActivity(MainActivity.class);
        settle();
    }

    private RecyclerView grid() {
        return activity.findViewById(R.id.rvGames);
    }

    private View row(int position) {
        // Needs a laid-out row: findViewHolderForAdapterPosition returns null for a position not
        // on screen, so call only after settle.
        return grid().findViewHolderForAdapterPosition(position).itemView;
    }

    private <T extends DialogFragment> T fragment(Class<T> type) {
        // Dialog fragments are looked up in the activity's fragment manager; the first instance of
        // the type wins.
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // Searches depth-first, checking the view itself before its children, and returns the
        // first match or null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String word(View layout) {
        return find(layout, TextView.class).getText().toString();
    }

    private boolean isDrawable(View view, int resource) {
        // Each getDrawable call returns a new Drawable, but drawables from the same resource share
        // a ConstantState, so comparing states tells which resource a background came from.
        return view.getBackground().getConstantState() == context.getDrawable(resource).getConstantState();
    }

    private static int colour(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            // Returns 0 until the view holds a bitmap, which keeps waitUntil polling while an
            // image loads.
            return 0;
        }
        android.graphics.Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Reads the centre pixel, for example (48, 48) in a 96 by 96 bitmap.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /**
     * Binds a new holder to row 0 and at once to row 1, and returns the colour of its image view
     * once row 0's slower load would have landed.
     */
    @SuppressWarnings("unchecked")
    private static int reboundColour(RecyclerView.Adapter adapter, ViewGroup parent, int imageId) {
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        // Binding the same holder twice in a row mimics a recycled row whose first load is still
        // running.
        adapter.onBindViewHolder(holder, 1);
        // Ten rounds give at least 200 ms of real time and a second of main-looper time for the
        // first load to arrive.
        for (int i = 0; i < 10; i++) {
            settle();
        }
        return colour(holder.itemView.findViewById(imageId));
    }

    /** Runs the main looper, and lets Glide's and AsyncTask's threads work, until the condition holds. */
    private static void waitUntil(BooleanSupplier condition) {
        // Gives up after 100 rounds, about 2 seconds of real sleep; the final assert then fails
        // with the condition still false.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void settle() {
        try {
            // The real sleep lets background threads such as image loaders run.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Advances the main looper's clock by 100 ms, running each task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
