package unnamed;

import javax.microedition.lcdui.Font;

public final class UiHelper
{
  /** Breaks text into lines no wider than width. */
  public static String[] wrapText(String text, Font font, int width)
  {
    return Painter.wrapText(text, font, '\n', width);
  }

  /** Replaces the widget's lines with text wrapped at width, in color. */
  public static void setWrappedText(ListWidget widget, String text, int width, int color)
  {
    widget.items.removeAllElements();
    String lines[] = wrapText(text, widget.font, width);
    for (int i = 0; i < lines.length; i++)
    {
      widget.addLine(lines[i], color);
    }
    widget.relayout();
  }

  /** The row an empty list shows; the last argument is not used. */
  public static Row createEmptyRow(int width, byte indent)
  {
    Row row = new Row();
    row.width = width;
    row.text = "\u6682\u65e0\u8bb0\u5f55";
    return row;
  }

  /**
   * Appends the pager: 上一页 after the first page, 下一页 before the last. Without either it
   * can't be focused.
   */
  public static void addPager(RowList list, int width, int pageCount, int currentPage)
  {
    ChoiceCell cell = new ChoiceCell();
    cell.width = width;
    if (currentPage > 1)
    {
      cell.choice.addLine("\u4e0a\u4e00\u9875");
    }
    if (currentPage < pageCount)
    {
      cell.choice.addLine("\u4e0b\u4e00\u9875");
    }
    cell.focusable = cell.choice.items.size() > 0;
    list.addRow(cell);
  }
}
