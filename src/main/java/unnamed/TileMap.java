package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lightweight tile map manager. Loads a tiled background image and renders it
 * tile-by-tile.
 */
public final class TileMap implements Sprites
{
	/** Map sprite sheet with 11x11 cells */
	private static Image mapImage;
	/** Number of map groups available in the binary map file */
	private static int mapGroupCount = 31;
	/** 20x20 tile grid backing the current map view */
	public static byte[][] tileGrid;

	/**
	 * Load a map group from binary storage into tileGrid.
	 * 
	 * @param mapId
	 *            index of map group to load
	 * @return always 1
	 */
	public static byte loadMapRows(int mapId)
	{
		// The grid and the sheet are created once and reused by later loads until unload.
		if (tileGrid == null)
		{
			GameUtil.debugLog("地图数组初始化", 3);
			tileGrid = new byte[20][20];
		}
		if (mapImage == null)
		{
			mapImage = GameUtil.loadImage("/map.png");
		}
		// The file holds 400-byte groups back to back. Groups 0 to mapId are read and only the
		// last one is kept, so mapId 33 wraps to 2 and reads three groups.
		mapId %= mapGroupCount;
		InputStream in = TileMap.class.getResourceAsStream("/map");
		DataInputStream dis = new DataInputStream(in);
		byte[] data = new byte[20 * 20];
		try
		{
			for (int i = 0; i < (mapId + 1); i++)
			{
				// A read may return fewer bytes than asked; past the end the last group stays.
				for (int n = 0, count = 0; n < 400 && count != -1; n += count)
				{
					count = dis.read(data, n, 400 - n);
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				dis.close();
			}
			catch (IOException e)
			{
			}
		}
		// Byte i goes to row i / 20 and column i % 20, so byte 45 lands at row 2, column 5.
		for (int i = 0; i < data.length; i++)
		{
			tileGrid[i / 20][i % 20] = data[i];
		}
		return 1;
	}

	/** Clear references for GC. */
	public static void unload()
	{
		tileGrid = null;
		mapImage = null;
	}

	/**
	 * Draw normal map with 1-based tile indices in tileGrid. Only tiles in
	 * [1..4] are rendered. Tile 0 is ignored (allowed to be 0).
	 * 
	 * @param g
	 *            graphics context
	 */
	public static void drawMap(Graphics g, int levelParam)
	{
		// levelParam is not used, and tile 5 is drawn only by drawMapWithLevel.
		drawTiles(g, 1, 4,0,0);
	}

	/** Draw the tiles with index 5. The extra parameters are unused. */
	public static void drawMapWithLevel(Graphics g, int layer, int levelParam)
	{
		drawTiles(g, 5, 5,0,0);
	}

	/** Core tile renderer. Iterates 20x20 grid and clips each tile to 11x11. */
	private static void drawTiles(Graphics g, int minTile, int maxTile,  int yOffset, int levelParam)
	{
		// Drawing before loadMapRows or after unload only logs.
		if (tileGrid == null)
		{
			GameUtil.debugLog("地图未初始化", 1);
			return;
		}
		for (int row = 0; row < 20; row++)
		{
			for (int col = 0; col < 20; col++)
			{
				byte tileIndex = tileGrid[row][col];
				// Allow tile 0 (no sprite) and then render only in [minTile, maxTile]
				if ((tileIndex >= minTile && tileIndex <= maxTile)
						|| tileIndex == 0)
				{
					// Clip to the destination 11x11 cell to avoid drawing adjacent tiles
					int cx = 0 + col * 11;
					int cy = yOffset + row * 11;
					g.setClip(cx, cy, 11, 11);
					if (tileIndex != 0)
					{
						// The sheet holds tiles side by side, 11 pixels each, so shifting it left
						// by (tile - 1) * 11 puts tile n inside the clip. Tile 3 at column 2 draws
						// the image at x 0.
						g.drawImage(mapImage, 0 + col * 11 - (tileIndex - 1)
								* 11, yOffset + row * 11,
								Graphics.TOP | Graphics.LEFT);
					}
				}
			}
		}
		// Restore full-screen clip
		g.setClip(0, 0, 240, 320);
	}
}
