package br.com.simplepass.loadingbutton.customViews;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Stand-in for the loading button library (not served by Maven Central): a button that, while its
 * work runs, shows a progress text instead of its label and then returns to it. Only the members
 * that the app calls.
 */
public class CircularProgressButton extends AppCompatButton {

    /**
     * Called when the button has returned to its label.
     */
    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    private CharSequence initialText;

    public CircularProgressButton(Context context) {
        super(context);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Keeps the label that the button returns to.
     */
    public void saveInitialState() {
        initialText = getText();
    }

    public void setInitialCorner(float corner) {
        if (getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) getBackground()).setCornerRadius(corner);
        }
    }

    /**
     * Shows the progress state.
     */
    public void startAnimation() {
        if (initialText == null) {
            saveInitialState();
        }
        // Only the text changes here; the library instead morphs the button into a circle with a
        // spinning progress.
        setText("…");
    }

    public void revertAnimation() {
        revertAnimation(null);
    }

    public void revertAnimation(OnAnimationEndListener onAnimationEndListener) {
        if (initialText != null) {
            setText(initialText);
        }
        if (onAnimationEndListener != null) {
            // The listener runs at once, within this call, whereas the library calls it when the
            // morph back has ended.
            onAnimationEndListener.onAnimationEnd();
        }
    }
}
