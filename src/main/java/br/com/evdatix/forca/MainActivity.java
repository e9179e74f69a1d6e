package br.com.evdatix.forca;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Start screen: loads the words into three lists by level, shows the level chooser and launches
 * GameActivity with the chosen list.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    private ImageButton btnFacil, btnIntermediario, btnDificil;
    private LinearLayout layoutLevelFacil;
    private LinearLayout layoutLevelIntermediario;
    private LinearLayout layoutLevelDificil;
    //Layout Animado
    private LinearLayout layoutAnimado;
    //Banner de inicio
    private LinearLayout lay;

    // Aqui fica armazenadas todas as palavras
    static List<String> lstPalavrasFacil = new ArrayList<String>();
    /**
     * Static, so they outlive the activity; every call to readRawTextFile appends to them, so
     * onCreate empties them before reading the words again.
     */
    static List<String> lstPalavrasIntermediario = new ArrayList<String>();
    static List<String> lstPalavrasDificil = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Layout posterior
        layoutAnimado = (LinearLayout) findViewById(R.id.level);
        // Recebe o layout para facil nivel
        layoutLevelFacil = (LinearLayout) findViewById(R.id.lnlFacil);
        // Recebe layout para intermediario = Medio
        layoutLevelIntermediario = (LinearLayout) findViewById(R.id.lnlIntermediario);
        // Recebe layout para dificil
        layoutLevelDificil = (LinearLayout) findViewById(R.id.lnlDificil);

        //Layout posterior
        lay = (LinearLayout) findViewById(R.id.layPlay);
        ImageButton startPlay = (ImageButton) findViewById(R.id.playBtn);
        TextView jogar = (TextView) findViewById(R.id.txtJogar);
        //OnClick
        startPlay.setOnClickListener(this);
        jogar.setOnClickListener(this);

        // Recebe os botoes que representam os niveis
        btnFacil = (ImageButton) findViewById(R.id.btnFacil);
        btnIntermediario = (ImageButton) findViewById(R.id.btnIntermediario);
        btnDificil = (ImageButton) findViewById(R.id.btnDificil);

        //OnClick para os layouts/niveis
        layoutLevelFacil.setOnClickListener(this);
        layoutLevelIntermediario.setOnClickListener(this);
        layoutLevelDificil.setOnClickListener(this);

        /**
         * Listener para onclick nos iconbuttons dos niveis;
         */
        btnFacil.setOnClickListener(this);
        btnIntermediario.setOnClickListener(this);
        btnDificil.setOnClickListener(this);

        // Le o arquivo:palavras e add a lista de palavras
        lstPalavrasFacil.clear();
        lstPalavrasIntermediario.clear();
        lstPalavrasDificil.clear();
        readRawTextFile(this, R.raw.palavras);
    }

    @Override
    protected void onResume() {

        // Coming back, for example from a game, shows the start banner again and hides the level
        // list.
        super.onResume();

        //Banner de imput aparecerá novamente
        lay.setVisibility(View.VISIBLE);

        // Layout animado será oculto quando o usuario voltar
        layoutAnimado.setVisibility(View.GONE);

    }

    /**
     * Shared handler for every clickable view. Play or its label opens the level list only while
     * that list is hidden, so a repeated tap does not restart the animation. Each level's button
     * or row starts a game.
     */
    public void onClick(View v) {

        //Botao play ou texto play
        if ((v.getId() == R.id.playBtn || v.getId() == R.id.txtJogar) && layoutAnimado.getVisibility() == View.GONE) {

            //Banner de inicio será oculto a uma determinada acao(clicar em jogar)
            lay.setVisibility(View.GONE);

            //Invoca o metodo da visualizacao da animacao
            animar(true);
            layoutAnimado.setVisibility(View.VISIBLE);


        }
        // Botao jogar para o nivel facil ou layout eventualmente clicado
        if (v.getId() == R.id.btnFacil || v.getId() == R.id.lnlFacil) {
            // Seta um intent(ponte) para envio de dados para a atividade game
            Intent it = new Intent(this, GameActivity.class);
            // Levels 1 to 3 match the three lists; GameActivity reads "nivel" with a default of 1.
            it.putExtra("nivel", 1); // 1 - Nivel facil
            // Envia a lista preenchida para activity;
            it.putStringArrayListExtra("palavras", (ArrayList) lstPalavrasFacil);
            // The raw ArrayList cast holds because every list is created as an ArrayList.
            startActivity(it);
        }

        // Botao jogar para o nivel intermediario-medio ou layout eventualmente clicado
        if (v.getId() == R.id.btnIntermediario || v.getId() == R.id.lnlIntermediario) {
            // Seta um intent(ponte) para envio de dados para a atividade game
            Intent it = new Intent(this, GameActivity.class);
            it.putExtra("nivel", 2); // 2 - Nivel intermediario
            // Envia a lista preenchida para activity;
            it.putStringArrayListExtra("palavras", (ArrayList) lstPalavrasIntermediario);
            startActivity(it);
        }

        // Botao jogar para o nivel dificil ou layout eventualmente clicado
        if (v.getId() == R.id.btnDificil || v.getId() == R.id.lnlDificil) {
            // Seta um intent(ponte) para envio de dados para a atividade game
            Intent it = new Intent(this, GameActivity.class);
            it.putExtra("nivel", 3); // 3 - Nivel dificil
            // Envia a lista preenchida para activity;
            it.putStringArrayListExtra("palavras", (ArrayList) lstPalavrasDificil);
            startActivity(it);
        }
    }

    /**
     * Metodo para animar - dependendo do layout
     *
     */
    private void animar(boolean animarif) {
        AnimationSet set = new AnimationSet(true);
        Animation levelAnimation = null;
        if (animarif == false) {
            // Animacao de saida (desloca para a direita e para baixo)
            levelAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        } else {
            // Classe de código/xml = Animacao
            levelAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animation);
        }
        // Sets the duration to 500 ms, replacing whatever the XML animation sets.
        levelAnimation.setDuration(500);
        set.addAnimation(levelAnimation);

        // Each child starts 0.25 of the duration after the previous one, so 125 ms apart with 500
        // ms.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.25f);
        // Invoca a animacao sobre o layout
        layoutAnimado.setLayoutAnimation(controller);
        // Animates the container itself; the layout animation set above applies to its children on
        // their next layout.
        layoutAnimado.startAnimation(levelAnimation);

    }

    /**
     * Metodo para ler o arquivo de palavras (texto); cada linha no formato
     * numero#palavra, onde o numero define o nivel da palavra
     *
     */
    public static void readRawTextFile(Context contextArg, int resId) {
        //Passa o arquivo texto para ser lido
        InputStream inputStream = contextArg.getResources().openRawResource(
                resId);
        //Buffer para ler linha
        InputStreamReader inputreader = new InputStreamReader(inputStream);
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line;
        try {
            //Percorre todas as palavras e separa em lista dependendo do nivel
            while (( line = buffreader.readLine()) != null) {
                // Each line must contain a '#' with a number before it; a line without it throws
                // ArrayIndexOutOfBoundsException, and a non-numeric prefix throws
                // NumberFormatException, and neither exception is caught here.
                String arrayPalavras[] = line.split("#");

                // Level boundaries: 7 or less is easy, 8 to 10 is intermediate, above 10 is hard.
                // Example: "9#CASA" goes to the intermediate list.
                if (Integer.valueOf(arrayPalavras[0]) <= 7) {
                    lstPalavrasFacil.add(arrayPalavras[1]);
                }
                if (Integer.valueOf(arrayPalavras[0]) > 7 && Integer.valueOf(arrayPalavras[0]) <= 10) {
                    lstPalavrasIntermediario.add(arrayPalavras[1]);
                }
                if (Integer.valueOf(arrayPalavras[0]) > 10) {
                    lstPalavrasDificil.add(arrayPalavras[1]);
                }
            }
        } catch (IOException e) {
            // On a read error the lists keep whatever words were read up to that point.
            return;
        } finally {
            try {
                buffreader.close();
            } catch (IOException e) {
            }
        }
    }
}
