package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A list of lines inside its bounds. An active widget takes its screen's keys; an active or
 * focused one shows its selection.
 */
public class ListWidget
{
  public int x, y, width, height, contentWidth, viewHeight, contentHeight;
  public int paddingX, paddingY, scrollY, scrollMin, scrollMax, scrollPosition, selectedIndex;
  public boolean active, focused, selectable, highlight, drawBorder, scrollable;
  /** Background colour, or Styles.plain for none. */
  public int style;
  public Font font;
  public Vector items;
  public ContainerScreen listener;

  public ListWidget()
  {
    initDefaults();
  }

  protected final void initDefaults()
  {
    selectable = highlight = drawBorder = true;
    style = 0xffffff;
    font = Fonts.NORMAL;
    items = new Vector();
  }

  public final void setBounds(int x, int y, int width, int height)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    contentWidth = width - 2 * paddingX;
    relayout();
  }

  /** Measures the lines again and keeps the scroll position inside them. */
  public void relayout()
  {
    contentHeight = items.size() * lineHeight() + 2 * paddingY;
    viewHeight = height;
    scrollable = contentHeight > viewHeight;
    scrollMin = 0;
    scrollMax = scrollable ? contentHeight - viewHeight : 0;
    scrollY = Scroller.scroll(scrollMax, scrollY, 0, viewHeight, contentHeight);
  }

  final int lineHeight()
  {
    return font.getHeight() + 2;
  }

  /** Adds a black line in the widget's font. */
  public final TextLine addLine(String text)
  {
    TextLine line = addLine(text, 0);
    line.font = font;
    return line;
  }

  /** Adds a line in color and the small font, which such text is wrapped for. */
  public final TextLine addLine(String text, int color)
  {
    TextLine line = new TextLine();
    line.text = text;
    line.font = Fonts.SMALL;
    line.color = color;
    items.addElement(line);
    return line;
  }

  public final void select(int index)
  {
    selectedIndex = index;
  }

  /** Keeps the selection on an existing line. */
  public void onSelectionChanged()
  {
    if (selectedIndex >= items.size())
    {
      selectedIndex = items.size() - 1;
    }
    if (selectedIndex < 0)
    {
      selectedIndex = 0;
    }
  }

  public void handleKey()
  {
    if (Keys.action == Canvas.UP || Keys.action == Canvas.DOWN)
    {
      selectedIndex += Keys.action == Canvas.UP ? -1 : 1;
      onSelectionChanged();
    }
    else if (Keys.action == Canvas.FIRE && listener != null)
    {
      listener.onSelect(this, selectedIndex);
    }
  }

  public void paint(Graphics g)
  {
    if (style != Styles.plain)
    {
      g.setColor(style);
      g.fillRect(x, y, width, height);
    }
    // Drawn inside both the widget and whatever clip its container set.
    int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
    g.clipRect(x, y, width, height);
    int lineH = lineHeight();
    for (int i = 0; i < items.size(); i++)
    {
      TextLine line = (TextLine)items.elementAt(i);
      int ly = y + paddingY + i * lineH - scrollY;
      if (selectable && highlight && (active || focused) && i == selectedIndex)
      {
        g.setColor(0xcce0ff);
        g.fillRect(x, ly, width, lineH);
      }
      g.setFont(line.font);
      g.setColor(line.color);
      g.drawString(line.text, x + paddingX, ly + 1, Graphics.TOP | Graphics.LEFT);
    }
    g.setClip(clipX, clipY, clipW, clipH);
    if (drawBorder)
    {
      g.setColor(active || focused ? 0x3366cc : 0xa0a0a0);
      g.drawRect(x, y, width - 1, height - 1);
    }
  }
}
