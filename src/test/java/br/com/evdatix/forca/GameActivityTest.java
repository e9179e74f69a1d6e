/*
 * Drives the game screen through Robolectric with a fixed two-word list, ARARA and OVO, and plays
 * whole rounds by clicking letter buttons. The helpers read state back from the views: the current
 * word is inferred from its slot count, the gallows stage from the image's drawable resource, and
 * the end-of-round dialog from the shadow's latest dialog. Each test starts from the state that
 * start() leaves, and any dialog click must be followed by idling the main looper before the next
 * round is inspected. The scenery test runs the drawing thread against a fake surface and stops it
 * through the activity lifecycle.
 */
package br.com.evdatix.forca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/** The game screen, started with the Intent that the start screen builds. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private ActivityController<GameActivity> controller;
    private GameActivity activity;
    private GridView letters;
    private LinearLayout word;

    @Before
    public void start() {
        // Level 1 and a two-word list; the words differ in length so that currentWord() can tell
        // them apart.
        Intent it = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
        it.putExtra("nivel", 1);
        it.putStringArrayListExtra("palavras", new ArrayList<>(Arrays.asList("ARARA", "OVO")));
        // setup() takes the activity through create, start and resume, so the grid and slots
        // already exist when the views are looked up.
        controller = Robolectric.buildActivity(GameActivity.class, it).setup();
        activity = controller.get();
        letters = activity.findViewById(R.id.letters);
        word = activity.findViewById(R.id.word);
    }

    private String currentWord() {
        // Only valid while the list holds ARARA and OVO: a five-slot row means ARARA, and any
        // other count means OVO.
        return word.getChildCount() == 5 ? "ARARA" : "OVO";
    }

    private void press(char letter) {
        // Relies on the grid holding A to Z in order, which assertNewRound checks; for example,
        // 'C' - 'A' gives child 2.
        letters.getChildAt(letter - 'A').performClick();
    }

    private int gallows() {
        // Reports the drawable resource that the gallows background was created from, so each
        // stage can be compared by resource id.
        return shadowOf(((ImageView) activity.findViewById(R.id.imgForca)).getBackground()).getCreatedFromResId();
    }

    private void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work that the click posted, so the next round or the finish is visible
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertNewRound() {
        for (int k = 0; k < word.getChildCount(); k++) {
            assertEquals("", ((TextView) word.getChildAt(k)).getText().toString());
        }
        assertEquals(26, letters.getChildCount());
        for (int l = 0; l < 26; l++) {
            Button letter = (Button) letters.getChildAt(l);
            assertEquals(String.valueOf((char) ('A' + l)), letter.getText().toString());
            assertTrue(letter.isEnabled());
        }
        assertEquals(R.drawable.forca, gallows());
    }

    /** The round's end: every letter disabled, and a dialog naming the word that Back leaves open. */
    private AlertDialog endOfRound(String outcome, String expected) {
        for (int l = 0; l < 26; l++) {
            assertFalse(letters.getChildAt(l).isEnabled());
        }
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.startsWith(outcome) && message.endsWith(expected));
        // A full Back press, down then up, must leave the dialog open, so the round can only be
        // closed through its buttons.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void newRoundLaysTheGameOverTheSceneryWithBlankSlotsAndEveryLetter() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content frame holds the scenery surface layered under the game views, and the word
        // row sits in the second child.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof GameViewSurface);
        assertTrue(content.getChildAt(1).findViewById(R.id.word) == word);
        assertEquals(currentWord().length(), word.getChildCount());
        assertNewRound();
        // Home-as-up must be set on the action bar.
        assertTrue((activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
    }

    @Test
    public void guessingEveryLetterWinsAndJogarDealsAnotherWord() {
        String first = currentWord();
        // ARARA needs only A then R, and OVO only O then V; the first press here must reveal every
        // matching slot in black and disable its button.
        press(first.charAt(0));
        assertFalse(letters.getChildAt(first.charAt(0) - 'A').isEnabled());
        for (int k = 0; k < first.length(); k++) {
            TextView slot = (TextView) word.getChildAt(k);
            boolean shown = first.charAt(k) == first.charAt(0);
            assertEquals(shown ? first.substring(k, k + 1) : "", slot.getText().toString());
            if (shown) {
                assertEquals(Color.BLACK, slot.getCurrentTextColor());
            }
        }
        press(first.charAt(1));
        answer(endOfRound("Voce ganhou!", first), DialogInterface.BUTTON_POSITIVE);
        assertNewRound();
        // Answering Jogar deals a new word; with two words in the list, that can only be the other
        // one.
        assertFalse(first.equals(currentWord()));

        String second = currentWord();
        press(second.charAt(0));
        press(second.charAt(1));
        answer(endOfRound("Voce ganhou!", second), DialogInterface.BUTTON_NEGATIVE);
        // Pressing the negative button at the end of the second win closes the screen.
        assertTrue(activity.isFinishing());
    }

    /** Presses seven letters that are not in the word, checking the gallows after each miss. */
    private AlertDialog lose() {
        String secret = currentWord();
        // Six misses show forca1 to forca6, and the seventh keeps forca6 while ending the round.
        int[] stages = {R.drawable.forca1, R.drawable.forca2, R.drawable.forca3, R.drawable.forca4,
                R.drawable.forca5, R.drawable.forca6, R.drawable.forca6};
        char letter = 'A';
        for (int stage : stages) {
            // Skips letters in the secret: for ARARA the misses are B to H, and for OVO they are A
            // to G.
            while (secret.indexOf(letter) >= 0) {
                letter++;
            }
            press(letter++);
            assertEquals(stage, gallows());
        }
        return endOfRound("Voce perdeu!", secret);
    }

    @Test
    public void eachMissRaisesTheGallowsAndTheSeventhLoses() {
        String first = currentWord();
        answer(lose(), DialogInterface.BUTTON_POSITIVE);
        assertNewRound();
        assertFalse(first.equals(currentWord()));
        // The second loss is answered with the negative button, which must finish the activity.
        answer(lose(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void helpItemOpensAjudaAndHomeIsConsumed() {
        Menu menu = new RoboMenu(activity);
        // The menu is inflated into a RoboMenu so that its items can be looked up without an
        // action bar view.
        assertTrue(activity.onCreateOptionsMenu(menu));
        MenuItem item = menu.findItem(R.id.action_help);
        assertEquals("Ajuda", item.getTitle().toString());
        assertTrue(activity.onOptionsItemSelected(item));
        AlertDialog help = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Ajuda", shadowOf(help).getTitle().toString());
        answer(help, DialogInterface.BUTTON_POSITIVE);
        assertFalse(help.isShowing());
        // Home must be consumed without finishing the screen.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void sceneryScrollsItsLayersUntilTheScreenStopsAndClosesWithItsSurface() throws Exception {
        // Copy-on-write, because the drawing thread adds frames while the test thread polls the
        // size.
        List<Canvas> posted = new CopyOnWriteArrayList<>();
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Canvas lockCanvas() {
                // Every lock returns a fresh 480x320 bitmap canvas, so each posted frame keeps its
                // own draw log.
                return new Canvas(Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888));
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                posted.add(canvas);
            }
        };
        GameViewSurface scenery = activity.gameViewSurface;
        scenery.surfaceCreated(holder);
        MyThread thread = scenery.myThread;
        // Waits up to 200 tries of 10 ms, about two seconds, for two frames to be posted.
        for (int wait = 0; wait < 200 && posted.size() < 2; wait++) {
            Thread.sleep(10);
        }
        // Pausing and stopping the screen must end the drawing loop; the join then waits at most
        // one second.
        controller.pause().stop();
        thread.join(1000);
        assertFalse(thread.isAlive());
        String second = shadowOf(posted.get(1)).getDescription();
        // In the second frame the sky, vegetation and ground are drawn 2, 8 and 16 pixels left, so
        // each layer moves at its own rate.
        for (String layer : new String[] {"ceu at (-2,0)", "vegetacao at (-8,0)", "terra at (-16,0)"}) {
            assertTrue(second, second.contains("drawable/" + layer));
        }
        scenery.surfaceDestroyed(holder);
        assertTrue(activity.isFinishing());
    }
}
