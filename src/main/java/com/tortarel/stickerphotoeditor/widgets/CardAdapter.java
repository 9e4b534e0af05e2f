/*
 * Contract for a source of card views looked up by position, with a base elevation and a
 * multiplier on it for the maximum.
 */
package com.tortarel.stickerphotoeditor.widgets;

import android.support.v7.widget.CardView;

public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 8;

    public float getBaseElevation();

    public CardView getCardViewAt(int position);

    public int getCount();

}
