package unnamed;

import main.GameMIDlet;

/**
 * A community section: the top bar with its tab, then the 3 x 2 menu grid. The left soft key
 * leaves the community.
 */
public class PageBase extends ContainerScreen
{
  static final class TopBar
  {
    final RowList tabs = new RowList();
  }

  private static final String cellNames[] = { "\u52a8\u6001", "\u7559\u8a00", "\u540c\u6b65",
      "\u63d0\u4ea4", "\u5237\u65b0", "\u8fd4\u56de" };
  protected final TopBar topBar = new TopBar();
  protected RowList menuGrid;
  protected RowList contentList;

  public void onEnter()
  {
    topBar.tabs.setBounds(0, 0, width, 25);
    topBar.tabs.addRow(textRow("\u793e\u533a"));
    addComponent(topBar.tabs);
    menuGrid = new RowList();
    menuGrid.columns = 3;
    menuGrid.setBounds(0, 25, width, 50);
    for (int i = 0; i < cellNames.length; i++)
    {
      menuGrid.addRow(textRow(cellNames[i]));
    }
    menuGrid.focused = true;
    addComponent(menuGrid);
  }

  private static Row textRow(String text)
  {
    Row row = new Row();
    row.focusable = true;
    row.text = text;
    return row;
  }

  public void onUpdate()
  {
    if (Keys.softKey == 98)
    {
      ScreenManager.closeScreen();
    }
  }

  /** Fire on a grid cell: 动态, 留言, 同步, 提交, 刷新, 返回. */
  public void onSelect(Object source, int index)
  {
    if (source != menuGrid)
    {
      return;
    }
    switch (index)
    {
    case 1:
      OnlineService.getController().open((byte)2);
      return;
    case 2:
      GameFacade.sync();
      break;
    case 3:
      GameFacade.flush();
      break;
    case 5:
      GameFacade.disposeMidlet(GameMIDlet.instance);
      return;
    default:
    }
    OnlineService.getController().open((byte)1);
  }
}
