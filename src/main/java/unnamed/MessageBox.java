/*
 * Modal dialog centered on a fixed 240x320 screen. show wraps the text into lines and resets
 * scrolling. paint draws the striped frame, the text and the buttons selected by buttonFlags, and
 * it records the hit rectangles that onPointer tests. onKey pages the text or reports a button bit
 * to the listener's onMenuAction, hiding the box once a button fires. Flag 1 enables manual
 * paging, 8 adds a left button, and 16, 4 and 2 add right-side buttons.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MessageBox
{
    /**
     * Passed back to the listener so it can tell which dialog a button came from.
     */
    private int dialogId;
    private String lines[];
    private int buttonFlags;
    private TankCanvas listener;
    private boolean visible;
    private int width;
    private int height;
    /**
     * Fixed screen size used to center the box and to restore the clip.
     */
    private static int screenWidth = 240;
    private static int screenHeight = 320;
    
    private static Font font;
    /**
     * Font height, read while the static font field is assigned from Drawable.font; each text line
     * takes lineHeight + 1 pixels.
     */
    private static int lineHeight = (font = Drawable.font).getHeight();
    /**
     * Starts at 10 and gains one line height in the constructor; paint subtracts it from the
     * height of the text clip.
     */
    private int topPadding;
    private int textX;
    private int textY;
    private int textWidth;
    private int textHeight;
    /**
     * Page index for manual paging (flag 1); paint turns it into a scroll distance.
     */
    private int scrollOffset;
    private int contentHeight;
    /**
     * Static, so it is shared by every box; show resets it to 0 and paint moves it.
     */
    private static int scrollY;
    /**
     * Counts paints before auto-scroll starts; paint holds it at 20 once scrolling begins.
     */
    private int scrollTicks;
    /**
     * Holds {left, top, right, bottom}, filled by paint; it stays all zeros until a paint draws
     * the matching button.
     */
    private int okBounds[];
    private int cancelBounds[];

    public MessageBox()
    {
        
        topPadding = 10;
        scrollOffset = 0;
        contentHeight = 999;
        okBounds = new int[4];
        cancelBounds = new int[4];
        topPadding += lineHeight;
    }

    /**
     * Must be called before paint, because it sets the geometry and the wrapped lines that paint
     * reads.
     */
    public final void show(int dialogId, String text, int buttonFlags, TankCanvas listener, int width, int height)
    {
        this.dialogId = dialogId;
        this.buttonFlags = buttonFlags;
        this.listener = listener;
        this.width = width;
        this.height = height;
        // The text area is inset 8 px on every side: a width of 200 gives textX (240-200)/2+8 = 28
        // and textWidth 184.
        textX = (screenWidth - width) / 2 + 8;
        textY = (screenHeight - this.height) / 2 + 8;
        textWidth = width - 16;
        textHeight = this.height - 16;
        String lineArray[];
        if(text == null)
        {
            lineArray = null;
        } else
        {
            int maxWidth = textWidth;
            // Text narrower than the area becomes a single line without scanning.
            if(font.stringWidth(text) < maxWidth)
            {
                lineArray = new String[1];
                lineArray[0] = text;
            } else
            {
                ObjectList lineList = new ObjectList();
                int lineWidth = 0;
                int x = 0;
                int lineStart = 0;
                int y = 0;
                // Break when the line gets too wide or at a '$' marker, which is dropped
                for(; x < text.length(); x++)
                {
                    // When the prefix up to x is too wide, x steps back one character. The break
                    // then lands before the character that overflowed, and the loop's x++ starts
                    // the next line with it.
                    if((lineWidth = font.stringWidth(text.substring(lineStart, x))) > maxWidth)
                    {
                        x--;
                    }
                    // A '$' ends the current line and is skipped by moving lineStart past it
                    // below.
                    boolean hasMarker = text.substring(x, x + 1).equals("$");
                    // Uses >= so a prefix that exactly fills the width also breaks.
                    if(lineWidth >= maxWidth || hasMarker)
                    {
                        lineList.add(text.substring(lineStart, x));
                        lineStart = x;
                    }
                    if(hasMarker)
                    {
                        lineStart++;
                    }
                }

                // The rest of the text from lineStart becomes the last line only when the final
                // measured prefix fit the width.
                if(lineWidth < maxWidth)
                {
                    lineList.add(text.substring(lineStart, x));
                }
                if(lineList.count == 0)
                {
                    lineArray = null;
                } else
                {
                    int size = lineList.count;
                    String result[] = new String[size];
                    for(int i = 0; i < size; i++)
                    {
                        result[i] = (String)lineList.items[i];
                    }

                    for(int i = 0; i < lineList.count; i++)
                    {
                        lineList.items[i] = null;
                    }
                    lineList.count = 0;
                    lineArray = result;
                }
            }
        }
        lines = lineArray;
        // For example, 5 lines at a font height of 16 give 5 * 17 = 85.
        contentHeight = lines == null ? 0 : lines.length * (lineHeight + 1);
        // Each show starts at the top with auto-scroll idle.
        visible = true;
        scrollOffset = 0;
        scrollY = 0;
        scrollTicks = 0;
    }
    
    

    /**
     * Returns false without drawing while the box is hidden; the font is set even then.
     */
    public final boolean paint(Graphics g)
    {
    	g.setFont(font);
        if(!visible)
        {
            return false;
        }
        int screenX = (screenWidth - width) / 2;
        int screenY = (screenHeight - height) / 2;
        // The frame stripes are 15 px wide, alternating black and grey along the top and bottom
        // inside a 2 px margin, and the last one is cut to fit. A width of 200 leaves 196 px,
        // which gives 13 full stripes and a 1 px one.
        int stripeCount = (width - 4) / 15;
        g.setColor(0xffffff);
        g.fillRect(screenX, screenY, width, height);
        for(int i = 0; i < stripeCount + 1; i++)
        {
            int stripeWidth = 15;
            if((i + 1) * 15 > width - 4)
            {
                stripeWidth = (width - 4) - i * 15;
            }
            if(i % 2 == 0)
			{
				g.setColor(0x000000);
				g.fillRect(screenX + 2 + i * 15, screenY + 2, stripeWidth, 4);
				g.fillRect(screenX + 2 + i * 15, screenY + height - 6,
						stripeWidth, 4);
			} else
			{
				g.setColor(0xADACAC);
				g.fillRect(screenX + 2 + i * 15, screenY + 2, stripeWidth, 4);
				g.fillRect(screenX + 2 + i * 15, screenY + height - 6,
						stripeWidth, 4);
			}
		}

		g.setColor(54, 54, 54);
		// Dark panel between the top and bottom stripe bands.
		g.fillRect(screenX + 2, screenY + 8, width - 4, height - 16);
		g.setColor(16777215);
		int clipX = textX;
		int clipY = textY;
		int clipWidth = textWidth;
		// The clip is shortened at its bottom by topPadding.
		int clipHeight = textHeight - topPadding;
		String textLines[] = lines;
		if(textLines == null || textLines.length < 1)
		{
			;
		} else if(textLines.length == 1)
		{
			// A single line is centered in the clip.
			g.drawString(textLines[0], clipX + (clipWidth >> 1), clipY
					+ (clipHeight >> 1), Graphics.TOP | Graphics.HCENTER);
		} else
		{
			// Text taller than the clip auto-scrolls. After 20 paints it moves up 3 px per paint,
			// and once it has scrolled entirely above the top it restarts from the beginning.
			if(textLines.length * (lineHeight + 1) > clipHeight)
			{
				scrollTicks++;
				if(scrollTicks > 20)
				{
					scrollY -= 3;
					scrollTicks = 20;
				}
				if(textLines.length * (lineHeight + 1) + scrollY < 0)
				{
					scrollY = 0;
					scrollTicks = 0;
				}
			} else
			{
				// Short text is centered vertically: a clip of 100 with 3 lines of 17 px gives
				// (100-51)>>1 = 24.
				scrollY = clipHeight - textLines.length * (lineHeight + 1) >> 1;
			}
			// Manual paging overrides auto-scroll. Each page moves by the clip height minus one
			// line, so one line overlaps the previous page. If less than one line of content would
			// remain, the offset steps back a page, which is what bounds paging down.
			if((buttonFlags & 1) == 1)
			{
				scrollY = -(clipHeight - (lineHeight + 1)) * scrollOffset;
				if(contentHeight + scrollY < lineHeight + 1)
				{
					scrollOffset--;
					scrollY = -(clipHeight - (lineHeight + 1)) * scrollOffset;
				}
			}
			g.setClip(clipX, clipY, clipWidth, clipHeight);
			g.setFont(font);
			for(int i = 0; i < textLines.length; i++)
			{
				int ty = clipY + i * (lineHeight + 1) + scrollY;
				// Skips lines more than 30 px above the clip and stops at the first line below it;
				// the clip trims lines that are only partly inside.
				if(ty < clipY - 30)
				{
					continue;
				}
				if(ty > clipY + clipHeight)
				{
					break;
				}
				g.drawString(textLines[i], clipX, ty, Graphics.TOP | Graphics.LEFT);
			}

			// Restores the full-screen clip before the buttons are drawn.
			g.setClip(0, 0, screenWidth, screenHeight);
		}
		screenX = (screenWidth - width) / 2;
		screenY = (screenHeight - height) / 2;
		// Bit 8 writes okBounds. Bits 16, 4 and 2 all write cancelBounds, so the last of them
		// drawn in this order decides the right-side hit box.
		if((buttonFlags & 8) == 8)
		{
			drawShadowText(g, 0x381e2a, 0xfcc917, "是", screenX + 10, screenY
					+ height - 10, Graphics.BOTTOM | Graphics.LEFT);
			// Centers a 25x25 box on a one-character label by shifting it left by half of (25 -
			// charWidth).
			computeRect(screenX + 10 - (25 - Drawable.charWidth >> 1), screenY + height
					- 10 - Drawable.charHeight - (25 - Drawable.charHeight >> 1), 25, 25, okBounds);
		}
		if((buttonFlags & 16) == 16)
		{
			drawShadowText(g, 0x381e2a, 0xfcc917, "否", screenX + width
					- 10, screenY + height - 10, Graphics.BOTTOM | Graphics.RIGHT);
			computeRect(screenX + width - 10 - Drawable.charWidth - (25 - Drawable.charWidth >> 1),
					screenY + height - 10 - Drawable.charHeight - (25 - Drawable.charHeight >> 1), 25,
					25, cancelBounds);
		}
		if((buttonFlags & 4) == 4)
		{
			drawShadowText(g, 0x381e2a, 0xfcc917, "返回", screenX + width
					- 10, screenY + height - 10, Graphics.BOTTOM | Graphics.RIGHT);
			computeRect(screenX + width - 10 - (Drawable.charWidth << 1)
					- (50 - Drawable.charWidth >> 1), screenY + height - 10 - Drawable.charHeight
					- (25 - Drawable.charHeight >> 1), 50, 25, cancelBounds);
		}
		if((buttonFlags & 2) == 2)
		{
			drawShadowText(g, 0x381e2a, 0xfcc917, "关闭", screenX + width
					- 10, screenY + height - 10, Graphics.BOTTOM | Graphics.RIGHT);
			computeRect(screenX + width - 10 - (Drawable.charWidth << 1)
					- (50 - Drawable.charWidth >> 1), screenY + height - 10 - Drawable.charHeight
					- (25 - Drawable.charHeight >> 1), 50, 25, cancelBounds);
		}
		return true;
	}

	/**
	 * Stores {left, top, right, bottom}, with the bottom set to y + 25.
	 */
	private static void computeRect(int x, int y, int width, int height, int bounds[])
	{
		bounds[0] = x;
		bounds[1] = y;
		bounds[2] = x + width;
		bounds[3] = y + 25;
	}

	/**
	 * Returns false only while hidden; any key is consumed when the box is visible, even if it
	 * does nothing.
	 */
	public final boolean onKey(int key)
	{
		if(!visible)
		{
			return false;
		}
		switch(key)
		{
		// 1028 and 2304 page up and down only when flag 1 is set; paging up stops at 0, and paint
		// limits paging down.
		case 1028:
			if((buttonFlags & 1) == 1)
			{
				scrollOffset--;
				if(scrollOffset < 0)
				{
					scrollOffset = 0;
				}
			}
			break;

		case 2304:
			if((buttonFlags & 1) == 1)
			{
				scrollOffset++;
			}
			break;

		// 32768 acts only when flag 8 is set; otherwise the box stays visible. The listener runs
		// before visible is cleared.
		case 32768:
			boolean closed = false;
			if((buttonFlags & 8) == 8)
			{
				listener.onMenuAction(dialogId, 8);
				closed = true;
			}
			visible = !closed;
			break;

		// 65536 fires the first right-side button present, checked in the order 16, 4, 2.
		case 65536:
			boolean cancelled = false;
			if((buttonFlags & 16) == 16)
			{
				listener.onMenuAction(dialogId, 16);
				cancelled = true;
			} else if((buttonFlags & 4) == 4)
			{
				listener.onMenuAction(dialogId, 4);
				cancelled = true;
			} else if((buttonFlags & 2) == 2)
			{
				listener.onMenuAction(dialogId, 2);
				cancelled = true;
			}
			visible = !cancelled;
			break;

		default:
			break;
		}
		
		return true;
	}
	
	/**
	 * Tests the rectangles saved by the last paint, inclusive on every edge, and replays the
	 * matching mask through onKey; okBounds is checked first.
	 */
	public final void onPointer(int x, int y)
	{
		if(x >= okBounds[0] && x <= okBounds[2] && y >= okBounds[1] && y <= okBounds[3])
		{
			onKey(32768);
		} else if(x >= cancelBounds[0] && x <= cancelBounds[2] && y >= cancelBounds[1] && y <= cancelBounds[3])
		{
			onKey(65536);
		}
	}
	public final boolean isVisible()
	{
		return visible;
	}

	/**
	 * Draws an outline in outlineColor at the eight 1-px offsets, then the text in textColor on top.
	 */
	private static void drawShadowText(Graphics g, int outlineColor, int textColor, String s, int x, int y, int anchor)
	{
		g.setColor(outlineColor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x - 1, y, anchor);
		g.drawString(s, x, y + 1, anchor);
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x - 1, y - 1, anchor);
		g.drawString(s, x + 1, y - 1, anchor);
		g.drawString(s, x - 1, y + 1, anchor);
		g.drawString(s, x + 1, y + 1, anchor);
		g.setColor(textColor);
		g.drawString(s, x, y, anchor);
	}
}
