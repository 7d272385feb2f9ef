package app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

// SeekBar drawn vertically by rotating the canvas by -90 degrees before drawing.
// The touch Y position is scaled to the bar's value range so the user can
// drag the thumb up/down.
public final class VerticalSeekBar extends AppCompatSeekBar {
    @Override
    public final void onDraw(Canvas canvas) {
        // Rotate the canvas so the horizontal drawing routine from the parent
        // widget renders as a vertical bar.
        canvas.rotate(-90.0f);
        // After the -90 degree turn, shifting by -height brings the drawing back into the view
        // bounds.
        canvas.translate(-getHeight(), 0.0f);
        super.onDraw(canvas);
    }

    public VerticalSeekBar(Context context) {
        super(context, null);
    }

    @Override
    public final synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width and height specs are swapped, then the result is swapped back, so the parent
        // measures a bar lying on its side.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    // onSizeChanged is called with swapped w/h so the drawing routine receives
    // the rotated dimensions that the canvas rotation will eventually present.
    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(height, width, oldHeight, oldWidth);
    }

    // Maps vertical touch position to the seek bar value:
    // value = max - max * touchY / viewHeight
    // This makes the bottom of the bar equal to 0 and the top equal to max.
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (!isEnabled()) {
            return false;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE: {
                // Y 0 gives max and the bottom gives 0; e.g. max 100, height 400, y 100 gives 75.
                setProgress(getMax() - (int) (motionEvent.getY() * getMax() / getHeight()));
                // Calls onSizeChanged with swapped sizes again so the thumb is redrawn at its new
                // spot.
                super.onSizeChanged(getHeight(), getWidth(), 0, 0);
            }
        }
        return true;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Code-driven progress changes also redo the rotated layout so the thumb moves.
        super.onSizeChanged(getHeight(), getWidth(), 0, 0);
    }
}
