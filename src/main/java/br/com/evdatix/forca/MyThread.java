package br.com.evdatix.forca;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Render loop for GameViewSurface: locks the canvas, draws one frame and sleeps so each pass takes
 * about 50 ms.
 */
class MyThread extends Thread {

    private static final int MAX_FRAME_SKIPS = 5;
    //FRAME_PERIOD – tempo de espera em milissegundos por iteração do loop.
    private static final int FRAME_PERIOD = 50;
    //MAX_FPS – número máximo de atualizações por segundo.
    private static final int MAX_FPS = 20;
    
    volatile boolean running;
    SurfaceHolder myHolder;
    GameViewSurface myDraw;



    public MyThread(SurfaceHolder holder, GameViewSurface myanimation) {
        this.myHolder = holder;
        this.myDraw = myanimation;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunning() {
        return running;
    }

    // Loop de renderizacao
    @Override
    public void run() {
        Canvas c;
        
        while (running) {
            c = null;
            try {
                c = myHolder.lockCanvas();
                synchronized (myHolder) {
                    long beginTime ;
                    long timeDiff ;
                    // sleep quantidade de tempo no loop.
                    int sleepTime = 0;
                    int framesSkipped;
                    beginTime = System.currentTimeMillis();
                    framesSkipped = 0;
                    // draws the canvas on the panel
                    myDraw.render(c);
                    // calcula quanto tempo durou o ciclo atual
                    timeDiff = System.currentTimeMillis() - beginTime;
                    // Example: a render of 12 ms leaves 38 ms to sleep; a render of 70 ms gives
                    // -20, so no sleep at all.
                    sleepTime = (int) (FRAME_PERIOD - timeDiff);
                    if (sleepTime > 0) {
                        // se sleepTime > 0, então é hora de descansar
                        try {
                            // The canvas is still locked while sleeping, so the frame is posted
                            // only after the sleep.
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {
                        }
                    }

                    // Only counts late periods, capped at five; no extra frames are drawn for
                    // them. With -20, a single pass brings the value to 30.
                    while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
                        // apenas contabiliza os quadros atrasados
                        sleepTime += FRAME_PERIOD;
                        framesSkipped++;
                    }
                }

            } finally {

                // GARANTE QUE O SURFACE FOI DEIXADO
                // EM UM ESTADO CONSISTENTE
                if (c != null) {
                    myHolder.unlockCanvasAndPost(c);
                }
            }
        }
    }
}
