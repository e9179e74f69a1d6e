/*
 * Launches the start screen from the package's launcher intent and checks the three word lists,
 * the switch from the banner to the level chooser, and the Intent that each level sends to the
 * game screen. Its tests call the view click handlers directly, then read the results back from
 * view visibility, the view's animation and the shadow's record of started activities.
 */
package br.com.evdatix.forca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start screen, launched as the manifest's launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The three static lists, in order from easy to hard, indexed the same way as the level
     * numbers computed from the word file.
     */
    private final List<List<String>> levels = Arrays.asList(MainActivity.lstPalavrasFacil,
            MainActivity.lstPalavrasIntermediario, MainActivity.lstPalavrasDificil);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher exactly as the package manager does, so the manifest must name
        // MainActivity as the launcher.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
    }

    private void assertBannerShown(boolean shown) {
        // The banner and the chooser are shown one at a time: when one is visible, the other is
        // gone.
        assertEquals(shown ? View.VISIBLE : View.GONE, activity.findViewById(R.id.layPlay).getVisibility());
        assertEquals(shown ? View.GONE : View.VISIBLE, activity.findViewById(R.id.level).getVisibility());
    }

    @Test
    public void startsOnTheBannerWithTheWordsSortedByLevel() throws IOException {
        assertBannerShown(true);
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                activity.getResources().openRawResource(R.raw.palavras)));
        for (String line; (line = reader.readLine()) != null; ) {
            // Each line is a number and a word joined by '#'; the number picks the level, so 9
            // falls in the second list only.
            String[] parts = line.split("#");
            int n = Integer.parseInt(parts[0]);
            int level = n <= 7 ? 0 : n <= 10 ? 1 : 2;
            for (int i = 0; i < levels.size(); i++) {
                assertEquals(line + " in level " + (i + 1), i == level, levels.get(i).contains(parts[1]));
            }
        }
    }

    @Test
    public void playAndItsTextSlideTheChooserInOnce() {
        for (int id : new int[] {R.id.playBtn, R.id.txtJogar}) {
            // A pause and resume runs before each of the two ids is clicked.
            controller.pause().resume();
            activity.findViewById(id).performClick();
            assertBannerShown(false);
            Animation slide = activity.findViewById(R.id.level).getAnimation();
            assertTrue(slide instanceof TranslateAnimation);
            activity.findViewById(id).performClick();
            // A second click must not start a new animation; the chooser keeps the same object.
            assertSame(slide, activity.findViewById(R.id.level).getAnimation());
        }
    }

    @Test
    public void eachLevelButtonAndRowStartsTheGameWithItsWords() {
        activity.findViewById(R.id.playBtn).performClick();
        int[][] views = {{R.id.btnFacil, R.id.lnlFacil}, {R.id.btnIntermediario, R.id.lnlIntermediario},
                {R.id.btnDificil, R.id.lnlDificil}};
        for (int level = 0; level < views.length; level++) {
            for (int id : views[level]) {
                activity.findViewById(id).performClick();
                // Takes the Intent that the click just started, so each pass sees only its own
                // launch.
                Intent game = shadowOf(activity).getNextStartedActivity();
                assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
                // Levels are numbered from 1 in the extra, while the list index starts at 0.
                assertEquals(level + 1, game.getIntExtra("nivel", 0));
                assertEquals(levels.get(level), game.getStringArrayListExtra("palavras"));
            }
        }
    }

    @Test
    public void comingBackShowsTheBannerAgain() {
        activity.findViewById(R.id.playBtn).performClick();
        activity.findViewById(R.id.btnFacil).performClick();
        // A full return trip from the game screen must bring the banner back.
        controller.pause().stop().restart().start().resume();
        assertBannerShown(true);
    }
}
