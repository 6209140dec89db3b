/*
 * Draws a color sample on a transparent SurfaceView kept above the window. The sample is either a
 * filled rounded rectangle or text sized to fit the view. drawPaint and drawText record the mode,
 * color and alpha, and call run directly once surfaceCreated has started a thread. run draws
 * according to DrawMode and then resets it to DM_INIT. Every shape is drawn both on the locked
 * surface canvas and on the off-screen bitmap canvas cvs. surfaceCreated must run before any
 * drawing, because it creates cvs.
 */
package jp.co.ralsafen.nsdev.colorpickerlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * サンプル表示をsurfaceViewで実装
 *
 */
public class nsdev_ColorPicker_SV extends SurfaceView implements Runnable,SurfaceHolder.Callback {

    /** サンプル表示Graphicsの幅 */
    private int screen_width = 0;

    /** サンプル表示Graphicsの高さ */
    private int screen_height = 0;

    private int _iColor = 0;
    private int _iAlpha = 0;
    private String _sTextString = "";

    /** 枠の色 */
    private int _iWakuColor = 0x00FFFFFF;

    SurfaceHolder surfaceHolder;
    Thread thread;

    /**
     * Off-screen copy of the sample. Each draw is mirrored into it, so it holds the same picture
     * as the surface.
     */
    private Bitmap bmp = null;
    private Canvas cvs = null;

    /**
     * A paint with the CLEAR transfer mode, which sets every pixel it covers to fully transparent.
     */
    private Paint paintClear;

    private Context _context;

    /**
     * Used only by drawText. When true, the text background is filled with iClearColor, drawn
     * opaque; when false, the background is cleared to transparent.
     */
    private boolean bSetClearColor = false;
    private int iClearColor = Color.TRANSPARENT;

    private final int DM_INIT = 0;
    private final int DM_PAINT = 1;
    private final int DM_TEXT = 2;
    /**
     * Pending request for run: DM_PAINT draws a filled rectangle, DM_TEXT draws text, and DM_INIT
     * draws nothing.
     */
    private int DrawMode = DM_INIT;

    public nsdev_ColorPicker_SV(Context context){
        super(context);

        _context = context;

        paintClear = new Paint();
        paintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        //SurfaceViewからサーフェイスホルダーを取得するのだ
        surfaceHolder = getHolder();
        //surfaceHolderにコールバックを登録するのだ
        surfaceHolder.addCallback(this);

        //サーフェイスの形式を変えるのだ
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        // The transparent pixel format together with Z-order on top lets cleared pixels show
        // whatever lies behind this view.
        setZOrderOnTop(true);

    }
    public void setClearColorUsed(boolean _bSetClearColor){
        bSetClearColor = _bSetClearColor;
    }
    public void setClearColor(int _iClearColor){
        iClearColor = _iClearColor;
    }

    /* 四角を書いたり文字を書いたりします */
    public synchronized void drawPaint(int color, int alpha){
        DrawMode = DM_PAINT;
        _iColor = color;
        _iAlpha = alpha;

        // Before surfaceCreated, or after surfaceDestroyed, only the state is recorded. The thread
        // started by surfaceCreated then draws whatever request is pending.
        if(thread != null) run();
    }
    public void drawPaint_threadRun(){
        Canvas canvas = null;
        try{
            // If lockCanvas returns null, the first use of canvas throws, the catch discards it,
            // and the null check below skips unlocking.
            canvas = surfaceHolder.lockCanvas();

            canvasAllClear(canvas);

            Paint paint = new Paint();
            paint.setColor(_iColor);
            // setAlpha after setColor replaces the color's own alpha byte with _iAlpha.
            paint.setAlpha(_iAlpha);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            // The fill covers the whole canvas with corner radius 10. The 2-pixel border below
            // traces the same edge.
            RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
            canvas.drawRoundRect(rectF, 10f, 10f, paint);
            cvs.drawRoundRect(rectF, 10f, 10f, paint);

            Paint paintWK = new Paint();
            paintWK.setColor(_iWakuColor);
            paintWK.setStyle(Paint.Style.STROKE);
            paintWK.setAlpha(255);
            paintWK.setStrokeWidth(2f);

            canvas.drawRoundRect(rectF, 10f, 10f, paintWK);
            cvs.drawRoundRect(rectF, 10f, 10f, paintWK);

        } catch(Exception e){
        }

        if (canvas != null) {
            try {
                surfaceHolder.unlockCanvasAndPost(canvas);
            } catch(Exception e){}
        }
    }

    /* 四角を書いたり文字を書いたりします */
    public synchronized void drawText(String str, int color, int alpha){
        DrawMode = DM_TEXT;
        _sTextString = str;
        _iColor = color;
        _iAlpha = alpha;

        if(thread != null) run();
    }
    public void drawText_threadRun(){
        Canvas canvas = null;
        try{
            canvas = surfaceHolder.lockCanvas();

            // With a clear color set, an opaque bordered box is drawn behind the text; otherwise
            // the canvas is simply erased.
            if(bSetClearColor)
            {
                Paint paint = new Paint();
                paint.setColor(iClearColor);
                paint.setAlpha(255);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);

                RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
                canvas.drawRoundRect(rectF, 10f, 10f, paint);
                cvs.drawRoundRect(rectF, 10f, 10f, paint);

                Paint paintWK = new Paint();
                paintWK.setColor(_iWakuColor);
                paintWK.setStyle(Paint.Style.STROKE);
                paintWK.setAlpha(255);
                paintWK.setStrokeWidth(2f);

                canvas.drawRoundRect(rectF, 10f, 10f, paintWK);
                cvs.drawRoundRect(rectF, 10f, 10f, paintWK);
            }
            else
                {canvasAllClear(canvas);}

            Paint paint = new Paint();
            paint.setColor(_iColor);
            paint.setAlpha(_iAlpha);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            // Picks the size at which the text just fits inside the canvas.
            int iTextSize = getNearTextSize(canvas.getWidth(), canvas.getHeight(), _sTextString);
            paint.setTextSize(iTextSize);

            // Line height is the absolute font-metric top plus bottom, rounded up. The same
            // measure is used inside getNearTextSize.
            int iTextHeight = (int)Math.ceil(Math.abs(paint.getFontMetrics().top) + Math.abs(paint.getFontMetrics().bottom));
            int iTextWidth = (int)paint.measureText(_sTextString);

            // The subtraction and halving are done in integers before the result becomes a float.
            // For example, width 200 and text width 51 give X = 74.
            float X = (canvas.getWidth()-iTextWidth)/2;
            // Baseline: half the height plus |descent - lineHeight/2|. For example, height 48,
            // line height 40 and descent 8 give 24 + |8 - 20| = 36.
            float Y = (canvas.getHeight()/2) + Math.abs((int)Math.abs(paint.getFontMetrics().descent) - (iTextHeight / 2));

            canvasDrawText(canvas, _sTextString, X, Y, paint);

            // A 1-pixel stroke in the border color traces the outline of the same text, at the
            // same size and position as the fill.
            Paint paintWK = new Paint();
            paintWK.setColor(_iWakuColor);
            paintWK.setStyle(Paint.Style.STROKE);
            paintWK.setAlpha(255);
            paintWK.setStrokeWidth(1f);
            paintWK.setTextSize(iTextSize);

            canvasDrawText(canvas,_sTextString, X, Y, paintWK);

        } catch(Exception e){
        }

        if (canvas != null) {
            try {
                surfaceHolder.unlockCanvasAndPost(canvas);
            } catch(Exception e){}
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The bitmap is made only on the first creation, at the view's size at that moment. Later
        // surface size changes do not resize it.
        if(bmp == null) bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        if(cvs == null) cvs = new Canvas(bmp);

        // A fresh thread is started on each surface creation; it runs run once, drawing any
        // pending request.
        thread = new Thread(this);

        thread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The size is only stored here.
        screen_width = width;
        screen_height = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Dropping the reference makes later drawPaint/drawText calls record state without
        // drawing.
        thread = null;
    }

    // Synchronized with drawPaint/drawText: the surface thread and draw calls share DrawMode and cvs.
    public synchronized void run() {
        try{
            switch(DrawMode){
                case DM_PAINT:
                    drawPaint_threadRun();
                    break;

                case DM_TEXT:
                    drawText_threadRun();
                    break;
            }
        } catch(Exception e){
        }
        // Reset even when drawing failed, so a repeated run without a new request draws nothing.
        DrawMode = DM_INIT;
    }

    /** 矩形の中に収まる最大文字サイズを取得します */
    private int getNearTextSize(int iWidth, int iHeight, String text){
        int result_size = 0;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

        // left is the size being tested; it starts at 1 and moves one step at a time.
        int left = 1;
        int right = 1000;

        int textW = 0;
        int textH = 0;

        int iStep = 0;		// 大きくするか小さくするか
        int iEnd = 0;		// ループを抜ける時に１にする

        do{
            if (left <= right){
                paint.setTextSize(left);
                textW = (int)paint.measureText(text);
                textH = (int)Math.ceil(Math.abs(paint.getFontMetrics().top) + Math.abs(paint.getFontMetrics().bottom));

                // Size 1 fitting means the loop steps upward; otherwise it steps downward toward
                // smaller sizes. Stepping up needs strict fit (< both bounds); stepping down
                // accepts equality.
                if (textW < iWidth && textH < iHeight){
                    iStep = 1;
                }else{
                    iStep = -1;
                }

                iEnd = 0;
                while(iEnd==0){	// 最大か最小を探す

                    left += iStep;

                    paint.setTextSize(left);
                    textW = (int)paint.measureText(text);
                    textH = (int)Math.ceil(Math.abs(paint.getFontMetrics().top) + Math.abs(paint.getFontMetrics().bottom));

                    if (iStep==1)
                    {
                        // The first size that reaches either bound ends the upward scan, and the
                        // size just below it is returned. For example, if size 30 is the first to
                        // reach a 200×48 box, the result is 29.
                        if (textW >= iWidth || textH >= iHeight)
                        {
                            iEnd = 1;
                            result_size = left-1;
                        }
                    }
                    else
                    {
                        if (textW <= iWidth && textH <= iHeight)
                        {
                            // The downward scan returns the first size whose width and height are
                            // within the bounds.
                            iEnd = 1;
                            result_size = left;
                        }
                    }
                }

            }else{
                int middle = (left + right) / 2;
                paint.setTextSize(middle);
                textW = (int)paint.measureText(text);
                textH = (int)Math.ceil(Math.abs(paint.getFontMetrics().top) + Math.abs(paint.getFontMetrics().bottom));

                if(textW == iWidth || textH == iHeight)
                {
                    result_size = middle;
                    iEnd = 1;
                }
                else
                {
                    if (textW >= iWidth && textH >= iHeight)
                    {
                        right = middle - 1;
                    }
                    else
                    {
                        left = middle + 1;
                    }
                    iEnd = 0;
                }
            }
        }while(iEnd==0);

        return result_size;
    }

    /**
     * Text is drawn on the surface and mirrored into the off-screen bitmap.
     */
    private void canvasDrawText(Canvas canvas, String text, float x, float y, Paint paint){
        canvas.drawText(text, x, y, paint);
        cvs.drawText(text, x, y, paint);
    }

    /** クリア処理 */
    private void canvasAllClear(Canvas canvas) {
        // Each canvas is cleared using its own size, because the bitmap keeps its size from
        // creation.
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paintClear);
        cvs.drawRect(0, 0, cvs.getWidth(), cvs.getHeight(), paintClear);
    }

}
