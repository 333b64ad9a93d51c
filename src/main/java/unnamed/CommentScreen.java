/*
 * Shows the platform's records as rows of speaker and fourth field, newest first, with the
 * selected record's text in a detail pane. The static load and build steps take the screen and
 * fill its records, list, selection and detail in that order. buildDetail needs commentList to
 * exist, since it resizes it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * 留言: the platform's records, newest first. Fire on one opens SpeechScreen over it; the detail
 * of a record shows beside the list, then alone.
 */
final class CommentScreen extends GameScreen
{
  RowList commentList;
  WrappedTextList detailList;
  private Vector records = new Vector();
  private Record selected;
  private final CommandHandler handler = new SceneEventHandler(this);

  public final void onEnter()
  {
    addLabel("\u7559\u8a00", 25, 0, 6);
    new ReloadCommentsThread(this).start();
  }

  static void loadComments(CommentScreen screen)
  {
    Vector records = new Vector();
    // Walking backwards reverses OnlineService.records, so the last stored record is shown first.
    // The new Vector replaces the old one in a single assignment.
    for (int i = OnlineService.records.size() - 1; i >= 0; i--)
    {
      records.addElement(OnlineService.records.elementAt(i));
    }
    screen.records = records;
  }

  static void buildComments(CommentScreen screen)
  {
    RowList list = new RowList();
    list.setBounds(0, 25, screen.width, screen.height - 25);
    for (int i = 0; i < screen.records.size(); i++)
    {
      Record record = (Record)screen.records.elementAt(i);
      Row row = new Row();
      row.focusable = true;
      row.text = speaker(record) + ": " + record.fourth;
      list.addRow(row);
    }
    // An empty list still shows one placeholder row, which is not focusable.
    if (screen.records.size() == 0)
    {
      list.addRow(UiHelper.createEmptyRow(list.contentWidth, (byte)0));
    }
    screen.commentList = list;
  }

  static void loadDetail(CommentScreen screen)
  {
    // With only the placeholder row, index 0 is outside the empty records, so selected is null and
    // the detail text is empty.
    int index = screen.commentList.selectedIndex;
    screen.selected = index < screen.records.size() ? (Record)screen.records.elementAt(index) : null;
  }

  /** The detail takes the right half beside the list, or the whole page once it is active. */
  static void buildDetail(CommentScreen screen)
  {
    // The old pane's active flag picks the layout. With width 240, the side-by-side pane starts at
    // 120 and wraps its text to 116 pixels.
    boolean alone = screen.detailList != null && screen.detailList.active;
    int left = alone ? 0 : screen.width / 2;
    String text = screen.selected == null ? ""
        : speaker(screen.selected) + "\u8bf4: " + screen.selected.fourth;
    screen.detailList = WrappedTextList.createPlain(text, screen.width - left - 4, 0);
    screen.detailList.setBounds(left, 25, screen.width - left, screen.height - 25);
    screen.commentList.setBounds(0, 25, alone ? screen.width : left, screen.height - 25);
  }

  private static String speaker(Record record)
  {
    // A record without a name is shown under the signed-in player's name.
    return record.third == null ? ScreenManager.currentRecord.third : record.third;
  }

  /** Opens SpeechScreen over the selected record; the player's own messages say 我. */
  static void handleSelection(CommentScreen screen)
  {
    // The selected index must lie inside records.
    Record record = (Record)screen.records.elementAt(screen.commentList.selectedIndex);
    SpeechScreen.speakerInfo = record;
    // The type is 1 only when the name equals the player's; a null name gives 0.
    SpeechScreen.speakerType = record.third != null
        && record.third.equals(ScreenManager.currentRecord.third) ? 1 : 0;
    ScreenManager.popup = new SpeechScreen();
  }

  public final void onSelect(Object source, int index)
  {
    if (source == commentList)
    {
      // Mode 1 is set before each execute, because the handler's mode picks its action.
      handler.mode = 1;
      handler.execute();
    }
  }

  public final void onUpdate()
  {
    // State 4 is checked first and reset to 0, so the replacement thread starts only once.
    boolean detailActive = detailList != null && detailList.active;
    if (state == 4)
    {
      state = 0;
      new ReplaceCommentThread(this).start();
    }
    else if (Keys.softKey == 99 && detailActive)
    {
      // The right soft key reloads while the detail is active, or opens section 1 while the list
      // is active.
      new ReloadCommentsThread(this).start();
    }
    else if (Keys.softKey == 99 && commentList != null && commentList.active)
    {
      OnlineService.getController().open((byte)1);
    }
    else if (Keys.action == Canvas.FIRE && detailActive)
    {
      new RemoveCommentThread(this).start();
    }
    else
    {
      super.onUpdate();
    }
  }
}
