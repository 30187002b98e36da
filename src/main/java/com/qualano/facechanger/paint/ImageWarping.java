package com.qualano.facechanger.paint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The canvas view that the sticker picker makes.
 */
public class ImageWarping extends View {

    public ImageWarping(Context context, AttributeSet attrs, int defStyle) {
        // This is the only constructor. Inflating from XML uses the two-argument one, so this view
        // can't be inflated.
        super(context, attrs, defStyle);
    }
}
