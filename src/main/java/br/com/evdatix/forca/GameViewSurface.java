/*
 * Draws the same three-layer parallax background as GameView, but on a SurfaceView rendered by a
 * separate MyThread. Bitmaps are decoded at construction. surfaceCreated starts a MyThread that
 * repeatedly locks the canvas and calls render. surfaceDestroyed stops and joins that thread
 * before recycling the bitmaps and finishing the hosting activity. The screen is kept on while the
 * view is attached to a window.
 */
package br.com.evdatix.forca;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameViewSurface extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Public because GameActivity.onStop clears its running flag; null until surfaceCreated runs.
     */
    public MyThread myThread;
    private SurfaceHolder holder;
    
    /**
     * Kept so surfaceDestroyed can finish the activity; the cast there requires this context to be
     * an Activity.
     */
    private Context mContext;
    
    private Bitmap bmpTerra, bmpCeu, bmpVegetacao;

    // Deslocamento horizontal de cada camada do cenario
    private int xCeu, xTerra, xVegetacao;
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setKeepScreenOn(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setKeepScreenOn(false);
    }
    
    
    public GameViewSurface(Context context) {
        super(context);
        mContext = context;
        holder = getHolder();
        // Registers this view for surface lifecycle callbacks; no render thread exists until
        // surfaceCreated.
        holder.addCallback(this);
        
        inicializa();

    }
    
    public void inicializa() {
        
        bmpCeu = BitmapFactory.decodeResource(getResources(), R.drawable.ceu);
        bmpTerra = BitmapFactory.decodeResource(getResources(), R.drawable.terra);
        bmpVegetacao = BitmapFactory.decodeResource(getResources(), R.drawable.vegetacao);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // A new thread for each created surface, since a Thread that has finished cannot be
        // started again.
        myThread = new MyThread(holder, this);
        myThread.setRunning(true);
        myThread.start();

    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        boolean retry = true;
        myThread.setRunning(false);
        // join is retried until it returns, so the render thread has fully left its loop before
        // the bitmaps it draws are recycled.
        while (retry) {
            try {
                myThread.join();
                retry = false;
            } catch (Exception e) {
            }
        }

        reciclaBitmap();
        synchronized (holder) {
            ((Activity) mContext).finish();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    // Desenha as camadas do cenario (parallax)
    public void render(Canvas canvas) {
        // A frame that begins just after a stop is requested draws nothing. Each layer is drawn
        // twice, the second copy at the bitmap width minus the scrolled distance, so the band
        // stays filled; speeds are 1, 4 and 8 px per frame.
        if (myThread.isRunning()) {
            xCeu = xCeu - 1;
            int nCeu = -xCeu;
            int rCeu = bmpCeu.getWidth() - nCeu;

            if (rCeu <= 0) {
                xCeu = 0;
                canvas.drawBitmap(bmpCeu, 0, 0, null);
            } else {
                canvas.drawBitmap(bmpCeu, xCeu, 0, null);
                canvas.drawBitmap(bmpCeu, rCeu, 0, null);
            }


            xVegetacao = xVegetacao - 4;
            int nVegetacao = -xVegetacao;
            int rVegetacao = bmpVegetacao.getWidth() - nVegetacao;

            if (rVegetacao <= 0) {
                xVegetacao = 0;
                canvas.drawBitmap(bmpVegetacao, 0, 0, null);
            } else {
                canvas.drawBitmap(bmpVegetacao, xVegetacao, 0, null);
                canvas.drawBitmap(bmpVegetacao, rVegetacao, 0, null);
            }


            // MyThread paces frames to about 50 ms, so the ground at 8 px per frame moves roughly
            // 160 px per second.
            xTerra = xTerra - 8;
            int nTerra = -xTerra;
            int rTerra = bmpTerra.getWidth() - nTerra;

            if (rTerra <= 0) {
                xTerra = 0;
                canvas.drawBitmap(bmpTerra, 0, 0, null);
            } else {
                canvas.drawBitmap(bmpTerra, xTerra, 0, null);
                canvas.drawBitmap(bmpTerra, rTerra, 0, null);
            }
        }
    }
    
    /**
     * Called from surfaceDestroyed after the join. Recycled bitmaps cannot be drawn, so inicializa
     * must run again before render is used once more.
     */
    public void reciclaBitmap(){
        bmpCeu.recycle();
        bmpTerra.recycle();
        bmpVegetacao.recycle();
    }

}
