/*
 * Runs a word riddle game: riddles and answers are read from two raw text resources, paired line
 * by line, and the level index saved with Paper picks the current one. loadLevel shows the
 * question in the toolbar and splits the answer into words. buildWordButtons cuts each word into
 * two-character chunks and shuffles them into tappable tiles, each with a WordClickListener, while
 * buildAnswerSlots adds one masked text view per answer word. Hints, help and restart work from
 * the answer views that still use the password transformation, and submit_data clears attempt and
 * re-enables the tiles.
 */
package com.nb.kalimat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;

import io.paperdb.Paper;

import quest.Riddle;
import quest.WordClickListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class QuestActivity
        extends BaseActivity {
    /**
     * One Riddle per line pair of the two raw files, indexed by level.
     */
    public ArrayList<Riddle> levels = new ArrayList<>();

    public TextView answerTextView;
    public String[] answerWords;
    public GridLayout buttonsLayout;
    public GridLayout answersLayout;

    public int level;
    public ArrayList<Integer> selectedIndices = new ArrayList<>();
    public ArrayList<TextView> answerViews = new ArrayList<>();
    public ArrayList<String> shuffledWords = new ArrayList<>();
    public ArrayList<TextView> wordButtons;

    /**
     * Read from the "ads" key on start; 0 when nothing is stored.
     */
    public int adCount;
    /**
     * Starts empty, so the first hint comes from the start of a masked word.
     */
    public String attempt = "";
    /**
     * Default when no "level" key is saved, so a fresh start opens the first riddle.
     */
    public static final int INITIAL_LEVEL = 0;

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_quest);

        // Paper must be initialized before the book reads below.
        Paper.init(this);

        int i;

        buttonsLayout = findViewById(R.id.layout_buttons);
        answerTextView = findViewById(R.id.answer_textview);
        answersLayout = findViewById(R.id.layout_answers);

        String riddle = readRawResource(R.raw.riddle);
        String answer = readRawResource(R.raw.answer);

        // readRawResource ends each line with a newline and split drops trailing empty strings, so
        // the array length equals the file's line count.
        String[] riddles = riddle.split("\n");
        String[] answers = answer.split("\n");
        // Lines pair by index, so the answer file needs at least as many lines as the riddle file.
        for (i = 0; i < riddles.length; i++) {
            levels.add(new Riddle(riddles[i], answers[i]));
        }

        level = Paper.book().read("level", INITIAL_LEVEL);

        adCount = Paper.book().read("ads", 0);

        // Past the last riddle nothing is built and the screen keeps its static layout; loadLevel
        // must run first because both builders read answerWords.
        if (level < levels.size()) {
            loadLevel();
            buildWordButtons();
            buildAnswerSlots();
        }
    }

    public void hint_button(View v)
    {
        // The next chunk after the attempt in the first masked word that begins with it, else the
        // first chunk of the first masked word.
        String hint = null;
        for (TextView answer : answerViews)
            if (answer.getTransformationMethod() == PasswordTransformationMethod.getInstance())
            {
                String word = answer.getText().toString();
                // E.g. attempt "ab" and masked word "abcde" give "cd"; an empty attempt matches
                // any word and yields its first two characters.
                if (word.startsWith(attempt))
                {
                    hint = word.substring(
                        attempt.length(), Math.min(attempt.length() + 2, word.length()));
                    break;
                }
                // A non-matching word sets the fallback only once, from the first masked word,
                // while later masked words are still checked for a match.
                if (hint == null)
                    hint = word.substring(0, Math.min(2, word.length()));
            }
        // No toast when no answer view is masked.
        if (hint != null)
            Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
    }

    public void get_help(View v)
    {
        // Help and restart share one dialog, and its positive action is chosen by comparing the
        // message text.
        showConfirmDialog(getString(R.string.help));
    }

    public void reset_data(View v)
    {
        showConfirmDialog(getString(R.string.restart));
    }

    public void submit_data(View v)
    {
        // Clears the attempt and its display, then restores every tile's clickability and default
        // background.
        attempt = "";
        answerTextView.setText("");
        for (TextView button : wordButtons)
        {
            button.setClickable(true);
            button.setBackground(getDrawable(R.drawable.bu_bg));
        }
    }

    /**
     * Each trimmed word gets a dash after every second character and is split on the dashes, e.g.
     * "abcde" becomes "ab-cd-e", giving ab, cd and e.
     */
    public final void buildWordButtons()
    {
        ArrayList<String> wordList = new ArrayList<>();
        ArrayList<String> chunks = new ArrayList<>();

        for (String word : answerWords)
        {
            word = word.trim();

            String dashedWord = "";
            for (int i = 0; i < word.length(); i++)
            {
                dashedWord += word.substring(i, i + 1);
                if ((i + 1) % 2 == 0)
                    dashedWord += "-";
            }

            // Drops the dash an even-length word leaves at its end, e.g. "abcd-" becomes "abcd"
            // with a dash only after "ab".
            if (dashedWord.endsWith("-"))
                dashedWord = dashedWord.substring(0, dashedWord.length() - 1);

            String[] wordChunks = dashedWord.split("-");

            ArrayList<String> tempList = new ArrayList<>();
            for (String s : wordChunks)
            {
                s = s.trim();
                tempList.add(s);
            }

            // Removes null and empty chunks, such as the single "" produced by a word that is
            // empty after trimming.
            String[] array = { null, "" };

            tempList.removeAll(Arrays.asList(array));

            wordChunks = tempList.toArray(new String[tempList.size()]);

            for (String s : wordChunks)
            {
                s = s.trim();
                chunks.add(s);
            }
        }

        for (String part : chunks)
            wordList.add(part.trim());

        // Shuffled so the tiles appear in a random order on each build.
        Collections.shuffle(wordList);

        for (String part : wordList)
        {
            String word = part.trim();

            int buttonSize = getResources().getDimensionPixelSize(R.dimen.button_size);
            int buttonMargin = getResources().getDimensionPixelSize(R.dimen.button_margin);
            LinearLayout.LayoutParams buttonParams =
                    new LinearLayout.LayoutParams(buttonSize, buttonSize);
            buttonParams.setMargins(buttonMargin, buttonMargin, buttonMargin, buttonMargin);

            TextView buttonText = new TextView(this);
            buttonText.setLayoutParams(buttonParams);
            buttonText.setText(word);
            buttonText.setGravity(Gravity.CENTER);

            buttonText.setBackground(getDrawable(R.drawable.bu_bg));
            buttonText.setTextColor(getResources().getColor(R.color.white));
            buttonText.setTextSize(getResources().getDimension(R.dimen.button_text));
            buttonText.setClickable(true);
            buttonText.setFocusable(true);
            wordButtons = new ArrayList<>();
            // Each tile gets its own listener, built from its chunk text, the tile view and the
            // grid.
            buttonText.setOnClickListener(new WordClickListener(this, word, buttonText, buttonsLayout));

            buttonsLayout.addView(buttonText);
        }
    }

    /**
     * One slot per answer word, in answer order, holding the real word behind
     * PasswordTransformationMethod so it shows masked; answerViews keeps the same order for hints
     * and help.
     */
    public final void buildAnswerSlots()
    {
        for (String word : answerWords)
        {
            word = word.trim();
            int marginLarge = getResources().getDimensionPixelSize(R.dimen.button_size_ans);
            int marginSmall = getResources().getDimensionPixelSize(R.dimen.button_text_ans);
            LinearLayout.LayoutParams buttonParams =
                new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The right margin is larger than the other three, spacing the words apart.
            buttonParams.setMargins(marginSmall, marginSmall, marginLarge, marginSmall);

            TextView buttonText = new TextView(this);
            buttonText.setLayoutParams(buttonParams);
            buttonText.setText(word);
            buttonText.setGravity(Gravity.CENTER);
            buttonText.setTextColor(getResources().getColor(R.color.grey));
            buttonText.setTextSize(getResources().getDimension(R.dimen.button_text));
            buttonText.setTransformationMethod(PasswordTransformationMethod.getInstance());

            answerViews.add(buttonText);
            answersLayout.addView(buttonText);
        }
    }

    /**
     * Reads the whole resource with the default charset, ending every line with a single newline;
     * on IOException it returns the text read so far.
     */
    public final String readRawResource(Integer resId)
    {
        InputStream inputStream = getResources().openRawResource(resId);
        StringBuilder sb = new StringBuilder();
        try
        {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null)
            {
                sb.append(line);
                sb.append('\n');
            }
            bufferedReader.close();
        }
        catch (IOException e)
        {
        }
        return sb.toString();
    }

    public final void loadLevel()
    {
        Toolbar toolbar = findViewById(R.id.the_toolbar);
        TextView toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        // The toolbar becomes the action bar, its built-in title is hidden, and the question goes
        // into the custom title view.
        getDelegate().setSupportActionBar(toolbar);

        String question = levels.get(level).question;
        // Split on single spaces.
        answerWords = levels.get(level).answer.split(" ");
        toolbar_title.setText(question);
        getDelegate().getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public final void showConfirmDialog(final String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setTitle(getString(R.string.confirm));
        String positiveText = getString(R.string.yes);
        DialogInterface.OnClickListener positiveListener =
            new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    // Yes on the restart message recreates the activity, which rebuilds from the
                    // saved level; any other message shows the text of the first still-masked
                    // answer view as a toast.
                    if (!message.equals(getString(R.string.restart)))
                    {
                        for (TextView answer : answerViews)
                            if (answer.getTransformationMethod()
                                == PasswordTransformationMethod.getInstance())
                            {
                                Toast toast =
                                    Toast.makeText(QuestActivity.this, answer.getText(), Toast.LENGTH_SHORT);
                                toast.show();
                                break;
                            }
                    }
                    else
                    {
                        recreate();
                    }
                }
            };
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton(getText(R.string.no), null);
        final AlertDialog dialog = builder.create();
        // Button colors are set in onShow because the dialog's buttons are only available once it
        // is shown.
        dialog.setOnShowListener(
            new DialogInterface.OnShowListener()
            {
                @Override
                public void onShow(DialogInterface dlg)
                {
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.grey));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(getResources().getColor(R.color.grey));
                }
            });
        dialog.show();
    }
}
