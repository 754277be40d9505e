/*
 * Shows a grid of saved apps, each tile with its icon, its name, the icon of its chosen booster
 * mode and a check mark, and runs a chain of dialogs when a tile is tapped. A tile tap records the
 * position and package, opens the options dialog, and copies that mode's settings into the shared
 * string fields. The options dialog leads to deleting the entry, picking a mode through
 * ModeSelectDialog, or a press dialog whose icon opens the booster dialog. The booster dialog runs
 * Boost, which applies the copied settings, clears them, asks the system to kill background
 * processes of non-system apps while showing a counter as a percent, and then launches the
 * selected package after half a second. On Android M and later, notification-policy access must be
 * granted before boosting or changing the ringer; without it a permission dialog is shown instead.
 */
package com.game.booster.gamebooster212.adapter;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.game.booster.gamebooster212.database.AppRecordStore;
import com.game.booster.gamebooster212.dialog.ModeSelectDialog;
import com.game.booster.gamebooster212.dialog.PolicyPermissionDialog;
import com.game.booster.gamebooster212.model.AppInfo;
import com.game.booster.gamebooster212.model.BoosterOption;
import com.game.booster.gamebooster212.util.PreferenceHelper;
import com.game.booster.gamebooster212.ui.RoundRectCornerImageView;
import com.gameultra.speed.br.R;

import java.util.List;
import java.util.regex.Pattern;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> implements View.OnClickListener, PolicyPermissionDialog.PermissionCallback, ModeSelectDialog.ModeSelectCallback {

    /**
     * Count of packages Boost has asked to kill; it is reset before the loop and passed to
     * publishProgress, so it also drives the percent shown.
     */
    int processedCount = 0;
    private List<AppInfo> apps;
    private Context context;
    private boolean showSelection;
    /**
     * Settings of the tapped app's mode, copied in the tile click handler and read by Boost; a
     * value no branch matches, including "", leaves that setting unchanged, and Boost empties all
     * of them after applying.
     */
    private String mobileDataSetting = "", bluetoothSetting = "", brightnessSetting = "", rotationSetting = "", backupSetting = "", soundSetting = "";
    private Dialog optionsDialog;
    /**
     * Index into apps of the last tapped tile; deleteApp, the press and booster dialogs and
     * onSettingChosen all read it, so a tile click must set it before any of them runs.
     */
    private int selectedPosition;
    private RelativeLayout boosterLayout;
    private RelativeLayout applyModeLayout;
    private RelativeLayout deleteLayout;
    private List<BoosterOption> options;
    /**
     * Drawable resource ids, indexed by BoosterOption.iconIndex to draw each tile's mode icon.
     */
    private int[] icons;
    private String selectedApps = "";
    private TextView appNameText;
    private TextView sizeText;
    private RoundRectCornerImageView pressIcon;
    private ItemSelectListener listener;
    private TextView boosterNameText;
    private TextView boosterSizeText;
    private TextView percentText;
    private ImageView rockerImage;
    private RoundRectCornerImageView boosterIcon;
    private Dialog pressDialog;
    private Dialog boosterDialog;
    private TextView boostingText;
    /**
     * Package launched when Boost finishes; set together with selectedPosition on a tile click.
     */
    private String launchPackage;
    private WifiManager wifiManager;
    private AudioManager audioManager;
    private Boolean autoSyncFlag;

    /**
     * The apps list is kept by reference and changed in place by updateList and deleteApp. The
     * context is later cast to AppCompatActivity to show fragment dialogs, so it must be one.
     */
    public AppListAdapter(Context context, List<AppInfo> apps, boolean showSelection, List<BoosterOption> options, int[] icons) {
        this.context = context;
        this.apps = apps;
        this.showSelection = showSelection;
        this.options = options;
        this.icons = icons;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview, parent, false);
        return new AppViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, final int position) {
        final AppInfo appInfo = apps.get(position);
        // Show the check icon only in selection mode
        holder.checkIcon.setVisibility(showSelection ? View.VISIBLE : View.INVISIBLE);
        // Every option is checked; if several share the app's mode id, the last match's icon is
        // the one shown. The holder's earlier Glide target is cleared first so a recycled view
        // does not receive an icon meant for a previous row.
        for (int i = 0; i < options.size(); i++) {
            if (appInfo.getModeId() == options.get(i).id) {
                Glide.with(context).clear(holder.modeTarget);
                // The target is kept on the holder so the next bind of this view can cancel it.
                holder.modeTarget = Glide.with(context).asBitmap().load(icons[options.get(i).iconIndex]).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, Transition<? super Bitmap> transition) {
                        holder.modeIcon.setImageBitmap(resource);
                    }
                });
            }


        }
        // Set text
        holder.nameText.setText(appInfo.getName());
        // The icon comes from the installed package; if it is gone, the exception is logged and
        // the view keeps whatever icon it showed before.
        try {
            Glide.with(context).load(context.getPackageManager().getApplicationIcon(appInfo.getPackageName())).into(holder.appIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Handle even/odd items      
        if (position % 2 == 0) {
            // Even positions show the separator and odd ones hide it, e.g. rows 0, 2, 4 shown and
            // 1, 3 hidden.
            holder.separator.setVisibility(View.VISIBLE);
        } else {
            holder.separator.setVisibility(View.INVISIBLE);
        }
        // Toggle the checked state on check icon click
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The flag lives on the model, so it survives recycling; the bind below restores
                // the matching drawable.
                if (appInfo.isChecked()) {
                    appInfo.setChecked(false);
                    Glide.with(context).load(R.drawable.un_check_circle).into(holder.checkIcon);
                } else {
                    appInfo.setChecked(true);
                    Glide.with(context).load(R.drawable.icon_check_2).into(holder.checkIcon);
                }
            }
        });
        // Set on every bind so a recycled holder never shows the previous row's check state.
        if (appInfo.isChecked()) {
            holder.checkIcon.setImageResource(R.drawable.icon_check_2);
        } else
            holder.checkIcon.setImageResource(R.drawable.un_check_circle);
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // position is the value captured at bind time; the full refresh in deleteApp
                // rebinds all rows so these captured values follow the shifted list.
                selectedPosition = position;
                launchPackage = appInfo.getPackageName();
                showOptionsDialog();
                // If no option matches the app's mode id, the fields keep their previous values,
                // which are empty after a Boost run.
                for (int i = 0; i < options.size(); i++) {
                    if (appInfo.getModeId() == (options.get(i).id)) {
                        mobileDataSetting = options.get(i).mobileData;
                        bluetoothSetting = options.get(i).bluetooth;
                        brightnessSetting = options.get(i).brightness;
                        rotationSetting = options.get(i).rotation;
                        backupSetting = options.get(i).backup;
                        soundSetting = options.get(i).sound;
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public void onSettingChosen(BoosterOption option) {
        // Forwards the mode picked in ModeSelectDialog with the tapped app; setListener must have
        // been called, or listener is null here.
        listener.onSettingChosen(apps.get(selectedPosition), option);
    }

    @Override
    public void openNotificationSettings() {
        // Opens the system screen where notification-policy access is granted, which the ringer
        // change and the boost start need on M and later.
        context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS));
    }

    /**
     * A null argument leaves the contents as they are but still refreshes; otherwise the existing
     * list object is emptied and refilled rather than replaced.
     */
    public void updateList(List<AppInfo> apps) {
        if (apps != null) {
            this.apps.clear();
            this.apps.addAll(apps);
        }
        notifyDataSetChanged();
    }

    private void showOptionsDialog() {
        // A new dialog is built on each tap; the field keeps it so onClick and deleteApp can
        // dismiss it.
        optionsDialog = new Dialog(context);
        optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        optionsDialog.setContentView(R.layout.dialog_options);
        optionsDialog.getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(
                                Color.TRANSPARENT));
        // This resource background replaces the transparent one set just above; the window is then
        // sized to its content.
        optionsDialog.getWindow()
                .setBackgroundDrawableResource(
                        R.drawable.rounds_dialog);
        optionsDialog.getWindow()
                .setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        boosterLayout = optionsDialog.findViewById(R.id.rlBooster);
        applyModeLayout = optionsDialog.findViewById(R.id.rlApplyMode);
        deleteLayout = optionsDialog.findViewById(R.id.rlDelete);
        // All three rows route to this adapter's onClick, which tells them apart by view id.
        boosterLayout.setOnClickListener(this);
        applyModeLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        optionsDialog.show();

    }

    private void deleteApp() {
        // An absent preference gives "", in which case the replace below finds nothing to remove.
        selectedApps = PreferenceHelper.getString(context, "app_selected", "");
        // "app_selected" holds package names each followed by ";", e.g. "a.b;c.d;" becomes "c.d;"
        // when a.b is removed. Only whole entries match, and the name is quoted as a literal.
        selectedApps = selectedApps.replaceAll("(?<=^|;)" + Pattern.quote(apps.get(selectedPosition).getPackageName()) + ";", "");
        // The entry is removed from the database and the in-memory list before the updated
        // preference string is stored.
        AppRecordStore appRecordStore = new AppRecordStore(context);
        appRecordStore.delete(apps.get(selectedPosition).getPackageName());
        // Removing shifts later items down one index, and the full refresh rebinds every row so
        // their click handlers capture the new positions.
        apps.remove(selectedPosition);
        notifyDataSetChanged();
        PreferenceHelper.putString(context, "app_selected", selectedApps);
        // deleteApp is reached only from the options dialog's delete row, so optionsDialog has
        // been created by then.
        if (optionsDialog.isShowing())
            optionsDialog.dismiss();
    }

    private void showPressDialog() {
        // Shows the app's name, size and icon; tapping the icon is handled in onClick and starts
        // the boost.
        pressDialog = new Dialog(context);
        pressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pressDialog.setContentView(R.layout.dialog_press_icon_app);
        pressDialog.getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(
                                Color.TRANSPARENT));
        pressDialog.getWindow()
                .setBackgroundDrawableResource(
                        R.drawable.rounds_dialog);
        pressDialog.getWindow()
                .setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        appNameText = pressDialog.findViewById(R.id.txtNameApp);
        sizeText = pressDialog.findViewById(R.id.txtSize);
        pressIcon = pressDialog.findViewById(R.id.imgIconAppPress);
        appNameText.setText(apps.get(selectedPosition).getName());
        sizeText.setText("Size:" + apps.get(selectedPosition).getSize());
        try {
            pressIcon.setImageDrawable(context.getPackageManager().getApplicationIcon(apps.get(selectedPosition).getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        pressIcon.setOnClickListener(this);
        pressDialog.show();
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectListener {
        void onSettingChosen(AppInfo appInfo, BoosterOption boosterOption);
    }

    private void showBoosterDialog() {
        boosterDialog = new Dialog(context);
        boosterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        boosterDialog.setContentView(R.layout.dialog_booster);
        boosterDialog.getWindow()
                .setBackgroundDrawable(
                        new ColorDrawable(
                                Color.TRANSPARENT));
        boosterDialog.getWindow()
                .setBackgroundDrawableResource(
                        R.drawable.rounds_dialog);
        boosterDialog.getWindow()
                .setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        boosterNameText = boosterDialog.findViewById(R.id.txtNameBooster);
        boosterSizeText = boosterDialog.findViewById(R.id.txtSizeBooster);
        percentText = boosterDialog.findViewById(R.id.txtPercentBoosting);
        rockerImage = boosterDialog.findViewById(R.id.imv_Rocker);
        boosterIcon = boosterDialog.findViewById(R.id.imgIconAppBooster);
        boostingText = boosterDialog.findViewById(R.id.txtBoosting);
        boosterNameText.setText(apps.get(selectedPosition).getName());
        boosterSizeText.setText("Size:" + apps.get(selectedPosition).getSize());
        // Html.fromHtml lets the string resource carry markup.
        boostingText.setText(Html.fromHtml(context.getResources().getString(R.string.title_boosting)));

        try {
            boosterIcon.setImageDrawable(context.getPackageManager().getApplicationIcon(apps.get(selectedPosition).getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Without notification-policy access, this call does not start Boost and the booster
        // dialog stays open behind the permission dialog.
        boosterDialog.show();
        // Notification-policy access exists from API 23 (M); earlier versions need no grant, so
        // Boost runs directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                // doInBackground ignores its parameters, so the values passed here have no effect.
                new Boost().execute("", null, null);


            } else {
                PolicyPermissionDialog dialog = new PolicyPermissionDialog();
                dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                dialog.setCallback(this);
            }
        } else {
            new Boost().execute("", null, null);
        }

    }

    @Override
    public void onClick(View view) {
        // One handler serves the options dialog's three rows and the press dialog's icon.
        switch (view.getId()) {
            case R.id.rlBooster:
                // The press dialog is opened before the options dialog is dismissed.
                showPressDialog();
                if (optionsDialog.isShowing())
                    optionsDialog.dismiss();
                break;
            case R.id.rlApplyMode:
                if (optionsDialog.isShowing())
                    optionsDialog.dismiss();
                // The chosen mode comes back through onSettingChosen.
                ModeSelectDialog modeSelectDialog = new ModeSelectDialog();
                modeSelectDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                modeSelectDialog.setCallback(this);
                break;
            case R.id.rlDelete:
                deleteApp();
                break;
            case R.id.imgIconAppPress:
                // The boost started here uses the setting fields copied on the last tile click.
                showBoosterDialog();
                if (pressDialog.isShowing())
                    pressDialog.dismiss();
                break;
        }
    }

    /**
     * doInBackground runs off the main thread; onProgressUpdate and onPostExecute run on the UI
     * thread and update the booster dialog's views.
     */
    public class Boost extends AsyncTask<String, Integer, Integer> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Integer doInBackground(String... strings) {

            // Each setting acts only on its exact known values, so anything else leaves that
            // setting as it is.
            if (bluetoothSetting.equals("bluetooth_off")) {
                setBluetoothEnabled(false);
            } else if (bluetoothSetting.equals("bluetooth_on")) {
                setBluetoothEnabled(true);
            }
            // The mobile-data values are applied by switching Wi-Fi on or off.
            if (mobileDataSetting.equals("mobidata_off")) {
                setWifiEnabled(false);
            } else if (mobileDataSetting.equals("mobidata_on")) {
                setWifiEnabled(true);
            }
            // Manual mode is set first so the fixed brightness takes effect; 127 and 254 both fall
            // within the 0 to 255 range setBrightness accepts.
            if (brightnessSetting.equals("50%")) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                setBrightness(127);
            } else if (brightnessSetting.equals("100%")) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                setBrightness(254);
            } else if (brightnessSetting.equals(context.getResources().getString(R.string.title_auto_brigh))) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            }
            if (rotationSetting.equals("rotation_off")) {
                setAutoRotate(context, false);
            } else if (rotationSetting.equals("rotation_on")) {
                setAutoRotate(context, true);
            }
            if (backupSetting.equals("backup_off")) {
                setAutoSync(false);
            } else if (backupSetting.equals("backup_on")) {
                setAutoSync(true);
            }
            // Sound values are compared against the same string resources setRingerMode checks, so
            // the matched value passes through unchanged.
            if (soundSetting.equals(context.getString(R.string.title_off))) {
                setRingerMode(context.getString(R.string.title_off));
            } else if (soundSetting.equals(context.getString(R.string.title_on))) {
                setRingerMode(context.getString(R.string.title_on));
            } else if (soundSetting.equals(context.getString(R.string.vibrate))) {
                setRingerMode(context.getString(R.string.vibrate));
            }


            // Clearing the fields means a later boost applies nothing until a new tile click
            // copies settings again.
            processedCount = 0;
            mobileDataSetting = "";
            bluetoothSetting = "";
            brightnessSetting = "";
            rotationSetting = "";
            backupSetting = "";
            soundSetting = "";

            // Flags 0 lists every installed application without extra metadata.
            List<ApplicationInfo> pacList = context.getPackageManager().getInstalledApplications(0);

            ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

            for (ApplicationInfo applicationInfo : pacList) {
                // Skip system packages and this app's own package
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1 || applicationInfo.packageName.equals(context.getPackageName())) {
                    continue;
                }
                am.killBackgroundProcesses(applicationInfo.packageName);
                processedCount++;
                Log.d("!1212", processedCount + "");
                // Sends the running count, not a true percentage; e.g. 150 user apps give values 1
                // to 150, and the second value 100 is never read by onProgressUpdate.
                publishProgress(processedCount, 100);
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Counts above 100 are ignored, so the display stops at 100 %. Padding grows 10 px per
            // count, e.g. a count of 40 gives a bottom padding of 400 px on the rocket image.
            if (values[0] <= 100) {
                percentText.setText(values[0] + " %");
                rockerImage.setPadding(0, 0, 0, values[0] * 10);
            }
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // onPostExecute runs on the main thread, so this Handler posts to the main looper and
            // the runnable runs there after 500 ms.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    percentText.setText("100%");
                    launchApp(context, launchPackage);
                    // Any exception from dismissing is swallowed; the launch above has already
                    // been requested.
                    try {
                        if (boosterDialog.isShowing())
                            boosterDialog.dismiss();
                    } catch (Exception e) {
                    }
                }
            }, 500);
        }
    }

    /**
     * Nothing happens unless the package is both installed and enabled.
     */
    public void launchApp(Context context, String packageName) {
        if (isInstalled(context, packageName)) {
            if (isEnabled(context, packageName)) {

                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
            }
        }
    }

    private boolean isInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean installed;
        try {
            // Only whether the lookup throws matters here; the returned info is discarded.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }


    private boolean isEnabled(Context context, String packageName) {
        boolean enabled = false;
        try {
            // A missing package logs the stack trace and returns false, as does a disabled one.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (ai != null) {
                enabled = ai.enabled;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return enabled;
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout clickLayout;
        private ImageView appIcon;
        private ImageView modeIcon;
        private ImageView checkIcon;
        private TextView nameText;
        private View separator;
        /**
         * Pending Glide target for the mode icon, cleared on the next bind of this holder.
         */
        private SimpleTarget<Bitmap> modeTarget;

        public AppViewHolder(View view) {
            super(view);
            clickLayout = view.findViewById(R.id.rlClick);
            appIcon = view.findViewById(R.id.imgIconAppMain);
            modeIcon = view.findViewById(R.id.imgModeMain);
            checkIcon = view.findViewById(R.id.cbMain);
            nameText = view.findViewById(R.id.txtNameGameMain);
            separator = view.findViewById(R.id.viewSeperate);
        }
    }

    /**
     * Returns true when Bluetooth is already in the requested state; otherwise returns what enable
     * or disable reports.
     */
    public boolean setBluetoothEnabled(boolean enabled) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isEnabled = bluetoothAdapter.isEnabled();
        if (enabled && !isEnabled) {
            return bluetoothAdapter.enable();
        } else if (!enabled && isEnabled) {
            return bluetoothAdapter.disable();
        }

        // No need to change bluetooth state
        return true;
    }

    public void setBrightness(int brightness) {

        // Values outside 0 to 255 are ignored without any notice.
        if (brightness >= 0 && brightness <= 255) {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        }
    }

    /**
     * On M and later without notification-policy access the permission dialog is shown and the
     * ringer is left unchanged. Any value other than the on and off strings sets vibrate.
     */
    public void setRingerMode(final String setting) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                if (setting.equals(context.getResources().getString(R.string.title_on))) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } else if (setting.equals(context.getResources().getString(R.string.title_off))) {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                } else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }
            } else {
                PolicyPermissionDialog dialog = new PolicyPermissionDialog();
                dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                dialog.setCallback(this);
            }
        } else {
            if (setting.equals(context.getResources().getString(R.string.title_on))) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            } else if (setting.equals(context.getResources().getString(R.string.title_off))) {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            } else {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            }
        }
    }

    public void setAutoSync(Boolean enabled) {
        // Sets the global auto-sync switch shared by all accounts.
        if (enabled) {
            ContentResolver.setMasterSyncAutomatically(true);
        } else {
            ContentResolver.setMasterSyncAutomatically(false);
        }
    }

    public void setAutoRotate(Context context, boolean enabled) {
        // ACCELEROMETER_ROTATION set to 1 turns auto-rotate on, 0 turns it off.
        Settings.System.putInt(
                context.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION,
                enabled ? 1 : 0
        );
    }

    public void setWifiEnabled(boolean enabled) {
        // The service comes from the application context; setWifiEnabled is only called when the
        // current state differs from the requested one.
        this.wifiManager = (WifiManager) this.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final boolean isEnabled = wifiManager.isWifiEnabled();
        if (enabled && !isEnabled) {
            wifiManager.setWifiEnabled(true);
        } else if (!enabled && isEnabled) {
            wifiManager.setWifiEnabled(false);
        }
    }
}
