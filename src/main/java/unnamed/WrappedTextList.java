/*
 * A text list widget that cannot be selected or highlighted. It scrolls in steps of 4 on UP and
 * DOWN and reports FIRE to its listener. Both factories split text into lines with
 * UiHelper.wrapText and add one line per result.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
  * Multi-line text list widget. 
  */
public final class WrappedTextList extends ListWidget
{
  private boolean useAltKeys = true;
  
  public WrappedTextList()
  {
    initDefaults();
    this.selectable = false;
    this.highlight = false;
    this.items = new Vector();
    this.font = Fonts.NORMAL;
    this.highlight = false;
  }
  
  public final void handleKey()
  {
    int keyValue = Keys.action;
    // useAltKeys is on by default, so Keys.repeatAction drives the switch instead of Keys.action.
    if (useAltKeys)
      keyValue = Keys.repeatAction;
    switch (keyValue)
    {
    case Canvas.UP:
      // Scrolling happens only when the list is scrollable; UP is bounded by scrollMin and DOWN by
      // scrollMax, using viewHeight and contentHeight.
      if (this.scrollable)
        this.scrollY = Scroller.scroll(this.scrollMin, this.scrollY, -4,
            this.viewHeight, this.contentHeight);
      break;
    case Canvas.LEFT:
    case Canvas.RIGHT:
      // LEFT and RIGHT move selectedIndex by one, then call onSelectionChanged.
      if (Keys.action == Canvas.LEFT)
        this.selectedIndex--;
      else if (Keys.action == Canvas.RIGHT)
        this.selectedIndex++;
      onSelectionChanged();
      break;
    case Canvas.DOWN:
      if (this.scrollable)
        this.scrollY = Scroller.scroll(this.scrollMax, this.scrollY, 4,
            this.viewHeight, this.contentHeight);
      break;
    case Canvas.FIRE:
      // FIRE is reported only when a listener is set.
      if (this.listener != null)
        this.listener.onSelect(this, this.selectedIndex);
      break;
    default:
    }
  }
  
  /**
    * Create styled text.
    *
    * @param text              text content
    * @param width             wrap width in pixels
    * @param font              layout style
    * @return styled widget instance
    */
  public static final WrappedTextList createStyled(String text, int width,
      Font font)
  {
    WrappedTextList view = new WrappedTextList();
    view.font = font;
    // The given font is used for wrapping and is also set on the view and on every line.
    String[] lines = UiHelper.wrapText(text, font, width);
    for (int i = 0; i < lines.length; i++)
    {
      TextLine item = (TextLine)view.addLine(lines[i]);
      item.font = font;
    }
    return view;
  }
  
  public static final WrappedTextList createPlain(String text, int width,
      int mode)
  {
    WrappedTextList view = new WrappedTextList();
    // Text is wrapped with Fonts.SMALL and each line is added in black (0x0), while the view keeps
    // the Fonts.NORMAL set by the constructor.
    String[] lines = UiHelper.wrapText(text, Fonts.SMALL, width);
    for (int j = 0; j < lines.length; j++)
    {
      view.addLine(lines[j],
          0x0);
    }
    return view;
  }
}
