package jp.co.ralsafen.nsdev;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host for SurfaceView (use with @Config(shadows = ShadowSurfaceView.class)): the surface is a
 * Bitmap of the view's size. Once the view has a size its holder calls surfaceCreated and
 * surfaceChanged, and lockCanvas hands out a Canvas over that Bitmap; the view shows the Bitmap
 * where the surface would be.
 */
@Implements(SurfaceView.class)
public class ShadowSurfaceView extends org.robolectric.shadows.ShadowSurfaceView {

    private final Holder holder = new Holder();
    private Bitmap surface;

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** SurfaceView calls this after each layout (setFrame): (re)makes the surface at the view's size. */
    @Implementation
    protected void updateSurface() {
        int w = realView.getWidth();
        int h = realView.getHeight();
        // Zero sizes are skipped because createBitmap rejects them. An unchanged size keeps the
        // bitmap, so its drawing is not lost and the callbacks are not repeated.
        if (w <= 0 || h <= 0 || (surface != null && surface.getWidth() == w && surface.getHeight() == h)) {
            return;
        }
        // surfaceCreated fires only for the first surface. A resize swaps in a new blank bitmap
        // and reports only surfaceChanged.
        boolean created = surface == null;
        surface = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (created) {
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        }
        holder.emitSurfaceChanged(holder.getRequestedFormat(), w, h);
    }

    /** Shows the posted surface in the view's place, as the screen would. */
    @Implementation
    protected void dispatchDraw(Canvas canvas) {
        if (surface != null) {
            canvas.drawBitmap(surface, 0, 0, null);
        }
    }

    private class Holder extends FakeSurfaceHolder {
        @Override
        public Canvas lockCanvas() {
            // Before the first layout there is no surface, so callers get null, as they do from a
            // real holder with no surface.
            return surface == null ? null : new Canvas(surface);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // The drawing is already in the surface Bitmap, which is kept.
        }
    }
}
