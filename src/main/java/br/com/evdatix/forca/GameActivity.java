package br.com.evdatix.forca;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Random;

/**
 * The game screen: animated scenery sits under the inflated game layout, a word is drawn from the
 * list passed in the intent, and guesses are tracked until the word is complete or the gallows is
 * finished.
 */
public class GameActivity extends Activity {

    /** Objetos para controle e configuracao do jogo */
    private LinearLayout wordLayout; // Area da palavra
    GameViewSurface gameViewSurface; // Animacao
    private GridView letters; // Botoes das letras (alfabeto)
    private AlertDialog helpAlert; // Para exibicao da ajuda (dialog)
    private LetterAdapter ltrAdapt; // Adaptador para os botoes (manegar estes elemtos)
    private ImageView imgForca; //(forca)
    private TextView[] charViews; // Para exibir as letras
    private String currWord; // Palavra
    private Random rand; // Sorteio das palavras
    /**
     * currPart counts wrong guesses already drawn and numParts caps it; numCorr counts revealed
     * positions and is compared with numChars, the word length.
     */
    private int currPart, numParts = 6, numChars, numCorr; // contadores
    private int nivel = 3;

    /**
     * One flag per letter A to Z, set to 1 once pressed; LetterAdapter reads the same array to
     * decide which buttons stay disabled.
     */
    public int[] letras; // Alfabeto

    // Palavras separadas por niveis;
    List<String> lstPalavras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Recebe a lista de palavras MainActivity
        Intent it = getIntent();
        // Recebe o nivel de dificuldade
        nivel = it.getIntExtra("nivel", 1);
        // The list must hold at least one word, since playGame indexes it with nextInt(size),
        // which throws on an empty list.
        lstPalavras = it.getStringArrayListExtra("palavras");
        
        // Seta Animacao
        gameViewSurface = new GameViewSurface(this);
        // Seta parametros da layout para view
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Cria a RLayout
        RelativeLayout animationLayout = new RelativeLayout(this);
        // Add a gameViewSurface (animacao) a RLayout
        animationLayout.addView(gameViewSurface);
        // Seta a RLayout
        setContentView(animationLayout);
        
        // Add game_view a RLayout da animacao
        addContentView(LayoutInflater.from(getBaseContext()).inflate(
                R.layout.activity_game, null), new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Para obter numeros aleatorios
        rand = new Random();
        // Seta palavra
        currWord = "";
        // Obtem a area da palavra
        wordLayout = (LinearLayout) findViewById(R.id.word);
        // Obtem area do grid (botoes)
        letters = (GridView) findViewById(R.id.letters);

        // These lookups find views in the layout added by addContentView, so they must run after
        // that call.
        imgForca = (ImageView) findViewById(R.id.imgForca);

        // Habilita o botao home (up) na actionbar
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Chama metodo de controle do jogo
        playGame();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only clears the flag; the render loop ends after finishing its current frame.
        gameViewSurface.myThread.setRunning(false);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Carrega o menu na actionbar
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item opens the dialog, Home is consumed with no action, and any other item goes
        // to the default handling.
        switch (item.getItemId()) {
            case R.id.action_help:
                // Chama o dialog de ajuda
                showHelp();
                break;
            case android.R.id.home:
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // Metodo para o jogo
    private void playGame() {

        // A fresh array per round, so the flags from the previous word never carry over to the new
        // adapter.
        letras = new int[26];
        for (int i = 0; i < letras.length; i++) {
            letras[i] = 0;
        }

        // Metodo para correr a lista de palavras em busca de uma exclusiva (nao repetida)
        String newWord = lstPalavras.get(rand.nextInt(lstPalavras.size()));
        // Draws again until the word differs from the last round's; if every entry equals the
        // current word, this loop never exits.
        while (newWord.equals(currWord))
            newWord = lstPalavras.get(rand.nextInt(lstPalavras.size()));

        // Prepara para a nova palavra
        currWord = newWord;
        // Responsavel pelo vetor de textview
        charViews = new TextView[currWord.length()];
        // Remove qualquer view colocada anteriormente
        wordLayout.removeAllViews();
        // Cria o vetor de textview de acordo com o tamanho da palavra
        for (int c = 0; c < currWord.length(); c++) {

            // One view per character, left blank until guessed; index c matches charAt(c) in
            // letterPressed.
            charViews[c] = new TextView(this);
            // Ajusta largura conforme o texto
            charViews[c].setLayoutParams(new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // Centraliza o texto do textview
            charViews[c].setGravity(Gravity.CENTER);
            // Drawable para a interface de cada letra na view
            charViews[c].setBackgroundResource(R.drawable.letter_bg);
            // Add a area da palavra
            wordLayout.addView(charViews[c]);
        }

        // Add a lista de botoes das letras e o alfabeto ao layout
        ltrAdapt = new LetterAdapter(this, letras);
        // A new adapter rebuilds every button from the cleared flags, re-enabling the letters that
        // disableBtns turned off.
        letters.setAdapter(ltrAdapt);

        // Parametros
        currPart = 0;
        // Counts every position, repeats included, because each matching position adds one to
        // numCorr. Example: a five-letter word with two distinct letters needs numCorr 5, reached
        // in two presses.
        numChars = currWord.length();
        numCorr = 0;

        // Stage 0 is the empty gallows.
        desenhaForca(0);
    }

    /**
     * Maps the wrong-guess count to its drawable; any value outside 0 to 7 leaves the image
     * unchanged.
     */
    private void desenhaForca(int a) {
        switch (a) {
            case 0:
                imgForca.setBackgroundResource(R.drawable.forca);
                break;
            case 1:
                imgForca.setBackgroundResource(R.drawable.forca1);
                break;
            case 2:
                imgForca.setBackgroundResource(R.drawable.forca2);
                break;
            case 3:
                imgForca.setBackgroundResource(R.drawable.forca3);
                break;
            case 4:
                imgForca.setBackgroundResource(R.drawable.forca4);
                break;
            case 5:
                imgForca.setBackgroundResource(R.drawable.forca5);
                break;
            case 6:
                imgForca.setBackgroundResource(R.drawable.forca6);
                break;
            case 7:
                imgForca.setBackgroundResource(R.drawable.forca7);
                break;
        }
    }

    // Metodo invocado quando uma tecla e pressionada
    public void letterPressed(View view) {
        // Tecla clicada
        String ltr = ((Button) view).getText().toString();
        // Obtem o caractere na posicao da String
        char letterChar = ltr.charAt(0);
        // Indice da letra no alfabeto
        int letraValor = ltr.charAt(0) - 65;
        // Marca a letra como usada
        letras[letraValor] = 1;
        // Desabilita letra
        view.setEnabled(false);
        // Drawable
        view.setBackgroundResource(R.drawable.letter_down);

        // Verifica se a letra existe na palavra
        boolean ltrFound = false;
        // Every matching position is revealed and counted, so a letter that appears twice adds two
        // to numCorr in a single press.
        for (int k = 0; k < currWord.length(); k++) {
            if (currWord.charAt(k) == letterChar) {
                ltrFound = true;
                numCorr++;
                charViews[k].setText("" + currWord.charAt(k));
                charViews[k].setTextColor(Color.BLACK);
            }
        }

        // Letra encontrada na palavra
        if (ltrFound) {
            // Todas letras foram adivinhadas
            if (numCorr == numChars) {
                // Desabilita todos os botoes
                disableBtns();

                // Mensagem de vitoria
                AlertDialog.Builder winBuild = new AlertDialog.Builder(this);
                // Reached only when every position of the word has been revealed.
                winBuild.setTitle("Forca");
                winBuild.setMessage("Voce ganhou!\n\nA palavra era:\n\n"
                        + currWord);

                // Chama o metodo para continuar o jogo
                winBuild.setPositiveButton("Jogar",
                        new DialogInterface.OnClickListener() {
                            // A new round reuses this activity; playGame resets the word
                            // views, counters and buttons.
                            public void onClick(DialogInterface dialog, int id) {
                                playGame();
                            }
                        });

                // Fecha a tela do jogo
                winBuild.setNegativeButton("Sair",
                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                    int id) {
                                finish();
                            }
                        });

                // Para impedir que o usuario use o botao back da tela
                winBuild.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        // Consuming Back keeps it from dismissing the dialog; other keys pass
                        // through to the default handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                winBuild.show();
            }
        } else {
            // Errou a letra
            if (currPart < numParts) {
                // Permite desenhar mais uma parte;
                currPart++;
                // With numParts at 6, misses one to six show forca1 to forca6; the next miss, with
                // currPart already at 6, goes to the losing branch.
                desenhaForca(currPart);
            } else {
                // Desabilita todos os botoes
                disableBtns();

                // Imprime dialog de perda
                AlertDialog.Builder loseBuild = new AlertDialog.Builder(this);
                loseBuild.setTitle("Forca");
                loseBuild.setMessage("Voce perdeu!\n\nA palavra era:\n\n"
                        + currWord);

                // Chama o metodo para continuar o jogo
                loseBuild.setPositiveButton("Jogar",
                        new DialogInterface.OnClickListener() {
                            // Same restart path as after a win.
                            public void onClick(DialogInterface dialog, int id) {
                                playGame();
                            }
                        });

                // Fecha a tela do jogo
                loseBuild.setNegativeButton("Sair",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int id) {
                                finish();
                            }
                        });

                // Para impedir que o usuario use o botao back da tela
                loseBuild.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode,
                            KeyEvent event) {
                        // Same Back handling as the win dialog.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
                loseBuild.show();
            }
        }
    }

    // Metodo para desabilitar todos os botoes de letras(alfabeto)
    public void disableBtns() {
        // Acts only on the grid's child views that currently exist; the letras flags are left
        // unchanged.
        int numLetters = letters.getChildCount();
        for (int l = 0; l < numLetters; l++) {
            letters.getChildAt(l).setEnabled(false);
        }
    }

    // Metodo dialog de ajuda
    public void showHelp() {
        AlertDialog.Builder helpBuild = new AlertDialog.Builder(this);
        helpBuild.setTitle("Ajuda");
        helpBuild
                .setMessage("Adivinhe a palavra selecionando as letras.\n\nVoce tem 6 tentativas ate o jogo acabar!");
        helpBuild.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        helpAlert.dismiss();
                    }
                });

        helpAlert = helpBuild.create();
        helpBuild.show();
    }
}
