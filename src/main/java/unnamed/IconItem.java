/*
 * Plain holder for an icon row: four texts and an image.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
  * Mutable icon-based list row.
  */
public final class IconItem
{
   public String title = "", subtitle = "", description = "", extra = "";
   public Image icon = null;
}
