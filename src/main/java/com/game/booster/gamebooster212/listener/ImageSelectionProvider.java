/*
 * Moves the icon highlight; the adapter must then be notified to redraw.
 */
package com.game.booster.gamebooster212.listener;

public interface ImageSelectionProvider {
    void setSelectedPosition(int position);
}
