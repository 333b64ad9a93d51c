/*
 * Holds the small and medium plain system fonts that the widgets and text lines draw with.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class Fonts
{
  public static final Font SMALL = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  public static final Font NORMAL = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
}
