/*
 * Inflates the tooth diagram and wires every ToothImageView that is a direct child of the root
 * RelativeLayout for click, long-click and touch. A tooth is addressed in two ways. setToothState
 * finds the view by the resource id named "t" plus the tooth number. Clicks parse the tooth number
 * from the view's tag and pass it to the registered listener. Touch scales a tooth up on press and
 * back on release without consuming the event, so the clicks still fire.
 */
package com.prisaro.teeth.ui.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prisaro.teeth.R;
import com.prisaro.teeth.model.Tooth;

public class TeethingScheme extends FrameLayout implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener {
    private static final String TAG = "TeethingScheme";
    private OnToothClickListener onToothClickListener;
    private OnToothLongClickListener onToothLongClickListener;

    public TeethingScheme(Context context) {
        super(context);
        initializeViews(context, null);
    }

    public TeethingScheme(Context context, AttributeSet attrs) {
        super(context, attrs);

        initializeViews(context, attrs);
    }

    private void initializeViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_teeth_scheme, this);

        // Only direct children of rootLayout are scanned, so views nested deeper are never wired.
        RelativeLayout layout = findViewById(R.id.rootLayout);

        int n = layout.getChildCount();

        for (int i = 0; i < n; i++) {
            View child = layout.getChildAt(i);
            if (child instanceof ToothImageView) {
                child.setOnClickListener(this);
                child.setOnLongClickListener(this);
                child.setOnTouchListener(this);
                ((ToothImageView) child).setToothState(Tooth.STATE_ABSENT);
            }

            // Every label except the two jaw labels keeps only its first two characters, with the
            // second in bold. Such a label therefore needs at least two characters.
            if (child instanceof TextView) {
                if (!(child.getId() == R.id.topJawlabel || child.getId() == R.id.bottomJawlabel)) {
                    TextView view = (TextView) child;
                    String t = view.getText().toString();
                    view.setText(Html.fromHtml(t.charAt(0) + "<b>" + t.charAt(1) + "</b>"));
                }
            }
        }
    }

    public void setToothState(int tooth, int state) {
        // For tooth 51 the view is looked up by the id name "t51". getIdentifier returns 0 for an
        // unknown name, so that tooth is skipped.
        int id = getResId("t" + tooth);
        if (id > 0) {
            View v = findViewById(id);
            if (v instanceof ToothImageView) {
                ((ToothImageView) v).setToothState(state);
            }
        }
    }

    private int getResId(String variableName) {
        return getResources().getIdentifier(variableName, "id", getContext().getPackageName());

    }

    /**
     * Scales the view around its centre over 200 ms, and the scale stays in place after the
     * animation ends.
     */
    private void scaleView(View v, float startScale, float endScale) {
        Animation anim = new ScaleAnimation(
                startScale, endScale, // Start and end values for the X axis scaling
                startScale, endScale, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setDuration(200);
        v.startAnimation(anim);
    }

    public void setToothClickListener(OnToothClickListener listener) {
        this.onToothClickListener = listener;
    }

    public void setToothLongClickListener(OnToothLongClickListener listener) {
        this.onToothLongClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (onToothClickListener != null && view instanceof ToothImageView) {
            // The tag must hold a positive number as a String. A missing or non-numeric tag raises
            // NumberFormatException, which is logged; zero or a negative value is ignored.
            String tag = (String) view.getTag();
            try {
                int id = Integer.valueOf(tag);
                if (id > 0) onToothClickListener.onToothClick(view, id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (onToothLongClickListener != null && view instanceof ToothImageView) {
            String tag = (String) view.getTag();
            try {
                int id = Integer.valueOf(tag);
                if (id > 0) onToothLongClickListener.onToothLongClick(view, id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Returning false leaves the long press unconsumed, so Android still delivers the click
        // when the finger lifts.
        return false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!(view instanceof ToothImageView))
            return false;

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scaleView(view, 1f, 1.2f);
                break;
            // Release, cancel and touches outside all shrink the tooth back, so it does not stay
            // enlarged.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                scaleView(view, 1.2f, 1f);
                break;
        }
        // Not consuming the touch lets the view's own click and long-click detection run.
        return false;
    }


    public interface OnToothClickListener {
        void onToothClick(View v, int toothId);
    }

    public interface OnToothLongClickListener {
        void onToothLongClick(View v, int toothId);
    }
}
