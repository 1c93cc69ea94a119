/*
 * Checks SignatureView's drawing, undo and redo by feeding raw touch events to a 200 by 100 view
 * and reading its bitmap at the middle of the drawn stroke.
 */
package com.syrovia.viewcontroller.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureViewTest {

    /**
     * Down time and event time share the current uptime; the event goes back to the pool once the
     * view has handled it.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /**
     * Only exact black counts as ink, so grey edge pixels read 0; sampling the stroke's centre
     * line avoids them.
     */
    private static int inkAt(SignatureView view, int x, int y) {
        Bitmap bitmap = view.getBitmap();
        return bitmap.getPixel(x, y) == Color.BLACK ? 1 : 0;
    }

    @Test
    public void strokeIsDrawnAndUndoRedoTakeItBackAndForth() {
        SignatureView view = new SignatureView(RuntimeEnvironment.getApplication(), null);
        view.setPaintWidth(8);
        // Measure and layout give the view its 200 by 100 size before any touch arrives.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);

        touch(view, MotionEvent.ACTION_DOWN, 20, 50);
        touch(view, MotionEvent.ACTION_MOVE, 100, 50);
        touch(view, MotionEvent.ACTION_MOVE, 180, 50);
        touch(view, MotionEvent.ACTION_UP, 180, 50);
        // The stroke runs along y 50 from x 20 to 180, so (100, 50) lies in its middle, inside the
        // 8 px line.
        assertEquals(1, inkAt(view, 100, 50));

        view.undo();
        assertEquals(0, inkAt(view, 100, 50));

        view.redo();
        assertEquals(1, inkAt(view, 100, 50));
    }
}
