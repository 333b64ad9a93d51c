/*
 * Panel that fills its background with 0xECECEC light grey, then lets the base panel paint over
 * it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class TintedPanel extends BasePanel
{

    TintedPanel(int i, int j)
    {
        super(i, j);
    }

    public final void paintPanel(Graphics g)
    {
        fillBackground(g, 15527148);
        super.paintPanel(g);
    }
}
