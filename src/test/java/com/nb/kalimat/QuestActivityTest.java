/*
 * Robolectric tests that drive QuestActivity as a player would, starting each test from cleared
 * Paper storage and opening the activity through the launcher intent. They pick chunk buttons,
 * submit, and ask for help, hints and restarts. They then check the toolbar title, the remaining
 * buttons, the masked answer slots, toasts, dialogs and the saved "level" and "ads" values. Levels
 * 0 to 2 are the piano, clock-and-wall and towel riddles, and a saved level of 3 is past the last
 * one.
 */
package com.nb.kalimat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import io.paperdb.Paper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuestActivityTest {

    private ActivityController<QuestActivity> controller;

    @Before
    public void freshInstall() {
        // Wiping the book makes every test a fresh install at level 0 unless it writes a level
        // first.
        Paper.init(RuntimeEnvironment.getApplication());
        Paper.book().destroy();
    }

    /** Opens the app the way the launcher does. */
    private QuestActivity open() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(QuestActivity.class.getName(), launch.getComponent().getClassName());
        // The controller is kept because tests read controller.get() after a recreate to reach the
        // new instance.
        controller = Robolectric.buildActivity(QuestActivity.class, launch).setup();
        return controller.get();
    }

    private static List<String> texts(android.view.ViewGroup layout) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++)
            texts.add(((TextView) layout.getChildAt(i)).getText().toString());
        // Sorting makes the check independent of the shuffled button order.
        Collections.sort(texts);
        return texts;
    }

    private static void pick(QuestActivity quest, String chunk) {
        // Skips chunks already picked, which are no longer clickable, so a repeated chunk text
        // picks the next free button.
        for (int i = 0; i < quest.buttonsLayout.getChildCount(); i++) {
            TextView button = (TextView) quest.buttonsLayout.getChildAt(i);
            if (button.getText().toString().equals(chunk) && button.isClickable()) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no clickable chunk " + chunk);
    }

    private static boolean masked(TextView slot) {
        // Masking is an identity check against the shared PasswordTransformationMethod instance,
        // as WordClickListener does.
        return slot.getTransformationMethod() == PasswordTransformationMethod.getInstance();
    }

    private static String title(QuestActivity quest) {
        return ((TextView) quest.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** Taps a button of the screen that asks for confirmation, and answers the dialog. */
    private static void confirm(QuestActivity quest, Runnable tap, int message, int answer) {
        tap.run();
        // Idling runs posted work so the dialog is showing before it is inspected, and the idle
        // after the click lets its handler finish.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(quest.getString(message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(quest.getString(R.string.confirm),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        int grey = quest.getResources().getColor(R.color.grey);
        assertEquals(grey, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getCurrentTextColor());
        assertEquals(grey, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getCurrentTextColor());
        dialog.getButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensFirstRiddleWithShuffledChunksAndMaskedSlots() {
        QuestActivity quest = open();
        assertEquals("What has keys but opens no locks?", title(quest));
        // The action bar's own title is off, and the riddle shows in the toolbar_title view
        // instead.
        assertEquals(0, quest.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        // "piano" is split as pi, o and an, compared after sorting.
        assertEquals(Arrays.asList("an", "o", "pi"), texts(quest.buttonsLayout));
        assertEquals(Collections.singletonList("piano"), texts(quest.answersLayout));
        assertTrue(masked(quest.answerViews.get(0)));
    }

    @Test
    public void opensTheSavedLevelAndNothingPastTheLast() {
        Paper.book().write("level", 1);
        QuestActivity quest = open();
        assertEquals("What has hands and a face but cannot clap?", title(quest));
        assertEquals(Arrays.asList("cl", "k", "ll", "oc", "wa"), texts(quest.buttonsLayout));
        assertEquals(Arrays.asList("clock", "wall"), texts(quest.answersLayout));

        // Level 3 is past the last riddle, so the screen opens with an empty title and no buttons
        // or slots.
        Paper.book().write("level", 3);
        quest = open();
        assertEquals("", title(quest));
        assertEquals(0, quest.buttonsLayout.getChildCount());
        assertEquals(0, quest.answersLayout.getChildCount());
    }

    @Test
    public void pickedChunkShowsAndWrongOrderIsClearedBySubmit() {
        QuestActivity quest = open();
        TextView answer = quest.findViewById(R.id.answer_textview);
        pick(quest, "pi");
        assertEquals("pi", answer.getText().toString());
        TextView picked = quest.wordButtons.get(0);
        assertFalse(picked.isClickable());
        assertEquals(quest.getResources().getColor(R.color.grey),
                ((ColorDrawable) picked.getBackground()).getColor());

        // The order pi, o, an spells "pioan", which matches no word, so the slot stays masked and
        // all three buttons stay.
        pick(quest, "o");
        pick(quest, "an");
        assertEquals("pioan", answer.getText().toString());
        assertTrue(masked(quest.answerViews.get(0)));
        assertEquals(3, quest.buttonsLayout.getChildCount());

        // Submitting clears the attempt and restores every button to clickable, with its drawable
        // background rather than the grey colour.
        quest.submit_data(null);
        assertEquals("", quest.attempt);
        assertEquals("", answer.getText().toString());
        for (int i = 0; i < 3; i++) {
            View button = quest.buttonsLayout.getChildAt(i);
            assertTrue(button.isClickable());
            assertFalse(button.getBackground() instanceof ColorDrawable);
        }
    }

    @Test
    public void solvingEveryWordSavesProgressAndOpensTheNextRiddle() {
        Paper.book().write("level", 1);
        QuestActivity quest = open();
        pick(quest, "cl");
        // cl, oc and k spell "clock", so its slot at index 1 unmasks and those three buttons are
        // removed. "wall" is still masked, so the level is not saved yet.
        pick(quest, "oc");
        pick(quest, "k");
        assertFalse(masked(quest.answerViews.get(1)));
        assertEquals(Arrays.asList("ll", "wa"), texts(quest.buttonsLayout));
        assertEquals("", ((TextView) quest.findViewById(R.id.answer_textview)).getText().toString());
        assertEquals(1, (int) Paper.book().read("level", 0));

        pick(quest, "wa");
        pick(quest, "ll");
        // Solving "wall" leaves nothing masked, so level 2 and one ad are saved before the
        // recreate.
        assertEquals(2, (int) Paper.book().read("level", 0));
        assertEquals(1, (int) Paper.book().read("ads", 0));
        // Idling lets the recreate finish before the new instance is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("What gets wetter the more it dries?", title(controller.get()));
    }

    @Test
    public void solvingTheLastRiddleOpensTheFinishScreen() {
        Paper.book().write("level", 2);
        QuestActivity quest = open();
        // to, we and l spell "towel", the only word of the last riddle, so level 3 is saved and
        // FinishActivity is started instead of a recreate.
        pick(quest, "to");
        pick(quest, "we");
        pick(quest, "l");
        assertEquals(3, (int) Paper.book().read("level", 0));
        Intent started = shadowOf(quest).getNextStartedActivity();
        assertEquals(FinishActivity.class.getName(), started.getComponent().getClassName());

        // The finish screen's message is expected as the first child of its content view.
        FinishActivity finish = Robolectric.buildActivity(FinishActivity.class, started).setup().get();
        TextView message =
                (TextView) ((android.view.ViewGroup) finish.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(finish.getString(R.string.finished), message.getText().toString());
    }

    @Test
    public void helpRevealsTheFirstMaskedWordOnlyWhenConfirmed() {
        Paper.book().write("level", 1);
        QuestActivity quest = open();
        // Declining the help dialog shows no toast.
        confirm(quest, () -> quest.get_help(null), R.string.help, DialogInterface.BUTTON_NEGATIVE);
        assertNull(ShadowToast.getLatestToast());

        // Confirming toasts the first masked word, "wall" at index 0, and leaves its slot masked.
        confirm(quest, () -> quest.get_help(null), R.string.help, DialogInterface.BUTTON_POSITIVE);
        assertEquals("wall", ShadowToast.getTextOfLatestToast());
        assertTrue(masked(quest.answerViews.get(0)));
    }

    @Test
    public void restartRecreatesFromTheSavedLevel() {
        QuestActivity quest = open();
        // The level is written after opening, so the confirmed restart must read storage again to
        // land on riddle 2.
        Paper.book().write("level", 2);
        confirm(quest, () -> quest.reset_data(null), R.string.restart, DialogInterface.BUTTON_POSITIVE);
        assertEquals("What gets wetter the more it dries?", title(controller.get()));
    }

    @Test
    public void hintShowsTheNextChunkOfTheWordTheAttemptBegins() {
        Paper.book().write("level", 1);
        QuestActivity quest = open();
        pick(quest, "cl");
        quest.hint_button(null);
        // After "cl" the hint is "oc", the next chunk of "clock".
        assertEquals("oc", ShadowToast.getTextOfLatestToast());

        quest.submit_data(null);
        // After a submit, "k" begins neither word, and the expected hint is then "wa".
        pick(quest, "k");
        quest.hint_button(null);
        assertEquals("wa", ShadowToast.getTextOfLatestToast());
    }
}
