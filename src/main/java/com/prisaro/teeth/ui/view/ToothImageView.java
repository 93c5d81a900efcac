/*
 * Presents a tooth state as a custom drawable state, so that a state-list drawable can pick the
 * image for each state. setToothState stores the state and refreshes only when it changes.
 * onCreateDrawableState then merges the matching attribute and, for predictions, greys and dims
 * the image. An unknown state falls back to the default drawable state and keeps whatever color
 * filter was applied last.
 */
package com.prisaro.teeth.ui.view;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prisaro.teeth.R;
import com.prisaro.teeth.model.Tooth;

public class ToothImageView extends ImageView {
    private static final String TAG = "ToothImageView";

    /**
     * One-element attribute arrays merged into the drawable state, one for each Tooth state.
     */
    protected static int[] STATE_ABSENT = {R.attr.state_absent};
    protected static int[] STATE_NORMAL = {R.attr.state_normal};
    protected static int[] STATE_TEETHING = {R.attr.state_teething};
    protected static int[] STATE_LOOSE = {R.attr.state_loose};
    protected static int[] STATE_CARIES = {R.attr.state_caries};
    protected static int[] STATE_HEALED = {R.attr.state_healed};
    protected static int[] STATE_FELL_OUT = {R.attr.state_fell_out};
    protected static int[] STATE_PREDICTION = {R.attr.state_prediction};

    /**
     * Starts as normal; TeethingScheme sets every tooth to absent when it is built.
     */
    private int mState = Tooth.STATE_NORMAL;

    public ToothImageView(Context context) {
        super(context);
    }

    public ToothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ToothImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot for the single custom state that is merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (mState == Tooth.STATE_ABSENT) {
            setBlackAndWhite(this, false);
            mergeDrawableStates(drawableState, STATE_ABSENT);
        } else if (mState == Tooth.STATE_NORMAL) {
            setBlackAndWhite(this, false);
            mergeDrawableStates(drawableState, STATE_NORMAL);
        } else if (mState == Tooth.STATE_TEETHING) {
            setBlackAndWhite(this, false);
            mergeDrawableStates(drawableState, STATE_TEETHING);
        } else if (mState == Tooth.STATE_LOOSE) {
            setBlackAndWhite(this, false);
            mergeDrawableStates(drawableState, STATE_LOOSE);
        } else if (mState == Tooth.STATE_CARIES) {
            setBlackAndWhite(this, false);
            mergeDrawableStates(drawableState, STATE_CARIES);
        } else if (mState == Tooth.STATE_HEALED) {
            setBlackAndWhite(this, false);
            mergeDrawableStates(drawableState, STATE_HEALED);
        } else if (mState == Tooth.STATE_FELL_OUT) {
            setBlackAndWhite(this, false);
            mergeDrawableStates(drawableState, STATE_FELL_OUT);
        } else if (mState == Tooth.STATE_PREDICTION) {
            setBlackAndWhite(this, true);
            mergeDrawableStates(drawableState, STATE_PREDICTION);
        } else {
            // An unknown state gets no extra slot and leaves the color filter unchanged.
            return super.onCreateDrawableState(extraSpace);
        }

        return drawableState;
    }

    public void setToothState(int state) {
        if (mState != state) {
            mState = state;
            // Makes Android call onCreateDrawableState again so that the drawable shows the new
            // state.
            refreshDrawableState();
        }
    }

    /**
     * Saturation 0 removes all color, and alpha 210 of 255 leaves the image about 82% opaque.
     * Passing false restores full color and opacity.
     */
    public static void setBlackAndWhite(ImageView image, boolean blackAndWhite) {
        if (blackAndWhite) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            image.setColorFilter(filter);
            image.setImageAlpha(210);
        } else {
            image.setColorFilter(null);
            image.setImageAlpha(255);
        }
    }
}
