/*
 * Receives the zero-based adapter position of the icon the user tapped.
 */
package com.game.booster.gamebooster212.listener;

public interface OnImageSelectListener {
    void onImageSelected(int position);
}
