/*
 * Handles a tap on one chunk button: the chunk joins the attempt, and the button is greyed,
 * disabled and recorded as picked. Each still-masked answer view is then compared with the
 * attempt. A match unmasks it and removes the picked buttons, and once none is masked the next
 * level is saved and opened.
 */
package quest;

import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.nb.kalimat.FinishActivity;
import com.nb.kalimat.QuestActivity;
import com.nb.kalimat.R;

import io.paperdb.Paper;

/**
 * Adds a chunk button's chunk to the attempt. An attempt that spells a still-masked answer word
 * unmasks it; when no word stays masked the next level is saved and opened.
 */
public class WordClickListener implements View.OnClickListener
{
    private final QuestActivity activity;
    private final String word;
    private final TextView button;
    private final GridLayout buttonsLayout;

    public WordClickListener(
            QuestActivity activity, String word, TextView button, GridLayout buttonsLayout)
    {
        this.activity = activity;
        this.word = word;
        this.button = button;
        this.buttonsLayout = buttonsLayout;
    }

    @Override
    public void onClick(View v)
    {
        activity.attempt += word;
        activity.answerTextView.setText(activity.attempt);
        // submit_data gives picked buttons back their bu_bg background and clicks.
        button.setClickable(false);
        button.setBackgroundColor(activity.getResources().getColor(R.color.grey));
        activity.wordButtons.add(button);

        // Stays true only if every masked word equals the attempt; for example, with answers clock
        // and wall, the attempt "clock" unmasks clock, then wall fails against the restarted
        // attempt and the method returns.
        boolean solved = true;
        for (TextView answer : activity.answerViews)
        {
            if (answer.getTransformationMethod() != PasswordTransformationMethod.getInstance())
                continue;
            if (answer.getText().toString().equals(activity.attempt))
            {
                answer.setTransformationMethod(null);
                for (TextView picked : activity.wordButtons)
                    buttonsLayout.removeView(picked);
                activity.wordButtons.clear();
                // With no picked buttons left, this only starts the attempt again.
                activity.submit_data(v);
            }
            else
            {
                solved = false;
            }
        }
        if (!solved)
            return;

        // Both writes happen before the screen changes, and "ads" goes up by one per solved level.
        Paper.book().write("level", activity.level + 1);
        Paper.book().write("ads", activity.adCount + 1);
        // With three levels, for example, solving index 2 saves 3 and opens FinishActivity
        // instead.
        if (activity.level + 1 < activity.levels.size())
            activity.recreate();
        else
            activity.startActivity(new Intent(activity, FinishActivity.class));
    }
}
