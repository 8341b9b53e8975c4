/*
 * Declares access to four numbered tones and one by index, each returned as a WidgetCondition.
 */
package unnamed;

public interface SoundSource {

	WidgetCondition getFirstTone();

	WidgetCondition getSecondTone();

	WidgetCondition getThirdTone();

	WidgetCondition getFourthTone();

	WidgetCondition getTone(int index);
}
