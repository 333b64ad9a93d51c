/*
 * Form that shows who speaks and what they say. For speakerType 0 the label uses
 * speakerInfo.third, falling back to the current record's third; type 1 uses a fixed word. The
 * text goes into a scrollable wrapped list. Soft key 98 sets the game screen's state to 4, and 99
 * closes this screen.
 */
package unnamed;

public final class SpeechScreen extends FormScreen
{

    public SpeechScreen()
    {
        int y = this.contentY;
        String s = "";
        // Any other speakerType leaves the speaker part of the label empty.
        if(speakerType == 0)
        {
            s = speakerInfo.third == null ? ScreenManager.currentRecord.third : speakerInfo.third;
        } else
        if(speakerType == 1)
        {
            s = "\u6211";
        }
        addLabel(s + "\u8bf4:", 25, y, 10);
        // The wrap width is ten elevenths of the content width: 220 gives 200.
        speechBubble = WrappedTextList.createPlain(speakerInfo.fourth, contentWidth * 10 / 11, 0);
        speechBubble.style = Styles.plain;
        speechBubble.setBounds(contentX, this.contentY + 25, contentWidth, contentHeight);
        addComponent(speechBubble);
        speechBubble.active = true;
        speechBubble.scrollPosition = 0;
    }

    public final void handleCommand()
    {
        super.handleCommand();
        // The current screen must be a GameScreen here, or the cast throws.
        if(Keys.softKey == 98)
        {
            ((GameScreen)ScreenManager.currentScreen).state = 4;
            return;
        }
        if(Keys.softKey == 99)
        {
            ScreenManager.closeScreen();
        }
    }

    public static Record speakerInfo;
    public static int speakerType;
    private WrappedTextList speechBubble;
}
