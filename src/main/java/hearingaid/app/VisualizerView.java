/*
 * Draws an 8-bit waveform, held in the public waveform array, as joined line segments across the
 * whole view in the brand colour. Nothing is drawn while waveform is null. Each onDraw recomputes
 * every segment from the current view size and reuses the points buffer.
 */
package hearingaid.app;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class VisualizerView
        extends View {

    public byte[] waveform = null;

    public float[] points;
    public Paint paint = new Paint();
    public Rect bounds = new Rect();

    public VisualizerView(Context context, AttributeSet attrs) {

        super(context, attrs);

        paint.setStrokeWidth(1.7f);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.brandColor));
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (waveform != null) {

            // The buffer only grows, so a later, shorter waveform reuses the larger array.
            if (points == null || points.length < waveform.length * 4) {
                points = new float[waveform.length * 4];
            }

            bounds.set(0, 0, getWidth(), getHeight());

            // Each sample pair becomes one line segment; samples are shifted by 128 and scaled to half the height
            for (int i = 0; i < waveform.length - 1; i++) {
                // x uses integer arithmetic: a width of 300 with 4 samples gives 0, 100, 200 and
                // 300.
                points[i * 4] =
                        bounds.width() * i / (waveform.length - 1);

                // E.g. with height 200, a sample of 0 becomes (byte)128 = -128, giving y = 100 -
                // 100 = 0; a sample of -128 gives y = 100.
                points[i * 4 + 1] =
                        bounds.height() / 2 +
                                (((byte) (waveform[i] + 128)) *
                                        (bounds.height() / 2) / 128);

                points[i * 4 + 2] =
                        bounds.width() * (i + 1) / (waveform.length - 1);

                points[i * 4 + 3] =
                        bounds.height() / 2 +
                                (((byte) (waveform[i + 1] + 128)) *
                                        (bounds.height() / 2) / 128);
            }

            canvas.drawLines(points, paint);
        }
    }
}
