/*
 * Holds one level's riddle text and its answer as final public fields.
 */
package quest;

/**
 * One level: a riddle and its answer, whose words are separated by single spaces.
 */
public class Riddle
{
    public final String question;
    public final String answer;

    public Riddle(String question, String answer)
    {
        this.question = question;
        this.answer = answer;
    }
}
