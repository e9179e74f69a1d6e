/*
 * Animates a three-layer scrolling background on a plain View that is driven by its own background
 * thread. Construction decodes the sky, ground and vegetation bitmaps and starts the thread. The
 * thread asks for a redraw about every 32 ms, and each draw shifts the layers left by 1, 4 and 8
 * pixels, so nearer layers move faster. Clearing the running flag ends the loop, and the thread
 * then recycles the bitmaps.
 */
package br.com.evdatix.forca;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Log;
import android.view.View;

public class GameView extends View implements Runnable {

    private Thread minhaThread;
    /**
     * Written by setRunning from other threads and read by the loop thread, so volatile makes the
     * change visible without locking.
     */
    private volatile boolean running;
    private Bitmap bmpTerra, bmpCeu, bmpVegetacao;

    private int figura;

    // Deslocamento horizontal de cada camada do cenario
    private int xCeu, xTerra, xVegetacao;

    public GameView(Context context) {
        super(context);
        running = true;
        inicializa();
    }

    public void inicializa() {
        running = true;

        bmpCeu = BitmapFactory.decodeResource(getResources(), R.drawable.ceu);
        bmpTerra = BitmapFactory.decodeResource(getResources(), R.drawable.terra);
        bmpVegetacao = BitmapFactory.decodeResource(getResources(), R.drawable.vegetacao);

        // Cria a thread principal e coloca prioridade em baixa
        minhaThread = new Thread(this);
        // Lowest priority so this redraw loop gives way to other threads.
        minhaThread.setPriority(Thread.MIN_PRIORITY);
        minhaThread.start();


    }

    // Metodo para executar a thread
    public void run() {
        while (running) {

            try {
                // About 31 frames per second (1000 / 32). An interrupt only logs, and the loop
                // keeps going until running is false.
                Thread.sleep(32); // tempo em ms
            } catch (InterruptedException e) {
                Log.e("Parallax Scroll", "GameLoop Finalizado!");
            }
            // postInvalidate rather than invalidate because this runs off the UI thread; the UI
            // thread then calls draw.
            postInvalidate();

        }
        minhaThread.interrupt();
        // Once running is false, draw skips the layers, so it does not touch these recycled
        // bitmaps.
        reciclaBitmap();

    }
    
    public void reciclaBitmap(){
        bmpCeu.recycle();
        bmpTerra.recycle();
        bmpVegetacao.recycle();
    }

    // Metodo "praticamente" principal do jogo
    public void draw(Canvas canvas) {
        super.draw(canvas);

        if (isRunning()) {

            xCeu = xCeu - 1;
            int nCeu = -xCeu;
            // nCeu is how far the layer has scrolled, and rCeu is the x where a second copy
            // starts, filling the gap on the right. With an 800 px wide bitmap after 300 frames,
            // xCeu is -300 and the copies sit at -300 and 500. At xCeu = -800, rCeu is 0 and the
            // offset resets.
            int rCeu = bmpCeu.getWidth() - nCeu;

            if (rCeu <= 0) {
                xCeu = 0;
                canvas.drawBitmap(bmpCeu, 0, 0, null);
            } else {
                canvas.drawBitmap(bmpCeu, xCeu, 0, null);
                canvas.drawBitmap(bmpCeu, rCeu, 0, null);
            }


            // Same wrap as the sky at 4 px per frame; drawn after the sky, so vegetation sits on
            // top.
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


            // Ground moves 8 px per frame and is drawn last, in front. An 800 px bitmap wraps
            // every 100 frames; for a width that is not a multiple of 8, rTerra drops below zero,
            // which the <= 0 test still catches.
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

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }
}
