package event;

/**
 * Posted after a question was submitted, so the question list loads again.
 */
public class QuestionAskedEvent {
}
