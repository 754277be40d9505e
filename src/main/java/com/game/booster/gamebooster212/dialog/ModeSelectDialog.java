/*
 * Builds a dialog whose only content is a horizontal list of the mode icons from
 * BoosterOption.ICONS. The icon adapter reports a tap to onImageSelected. That method turns the
 * position into the mode at the same index of BoosterOption.modes, passes it to the callback and
 * closes the dialog. setCallback has to be called before the user can tap an icon.
 */
package com.game.booster.gamebooster212.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.game.booster.gamebooster212.adapter.ImageAdapter;
import com.game.booster.gamebooster212.listener.OnImageSelectListener;
import com.game.booster.gamebooster212.model.BoosterOption;
import com.gameultra.speed.br.R;

/**
 * Shows the modes' icons; tapping one reports that mode to the callback and closes the dialog.
 */
public class ModeSelectDialog extends DialogFragment implements OnImageSelectListener {
    private ModeSelectCallback callback;

    public void setCallback(ModeSelectCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ImageAdapter adapter = new ImageAdapter(getActivity(), BoosterOption.ICONS);
        adapter.setSelectionListener(this);
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.apply_mode).setView(recyclerView).create();
    }

    @Override
    public void onImageSelected(int position) {
        // Icon positions line up with the mode list because modes lists its entries in icon order;
        // tapping the third icon gives position 2 and the mode with id 3.
        callback.onSettingChosen(BoosterOption.modes(getActivity()).get(position));
        dismiss();
    }

    public interface ModeSelectCallback {
        void onSettingChosen(BoosterOption option);
    }
}
