/*
 * Static helpers for input, logging, images and randomness. keyToMask turns key codes into bit
 * masks, and touchToMask maps two bottom-corner touch areas to the same masks as two of those
 * keys. loadImage logs a failure instead of throwing.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;

public final class GameUtil implements Sprites, Drawable {
	private static Random random;

	/**
	 * Digit keys 0 to 9 get one bit each (1 through 512), and '*' and '#' get 262144 and 524288.
	 * Negative codes get a bit of their own, in some cases ORed with a digit's bit: for example -1
	 * gives 1028 = 1024 | 4, which carries the '2' bit.
	 */
	public static int keyToMask(int keyCode) {
		switch (keyCode) {
		case -7:
			return 65536;

		case -6:
			return 32768;

		case -5:
			return 16416;

		case -4:
			return 8256;

		case -3:
			return 4112;

		case -2:
			return 2304;

		case -1:
			return 1028;

		case 48:
			return 1;
		case 49:
			return 2;
		case 50:
			return 4;
		case 51:
			return 8;
		case 52:
			return 16;
		case 53:
			return 32;
		case 54:
			return 64;
		case 55:
			return 128;
		case 56:
			return 256;
		case 57:
			return 512;
		case 42:
			return 262144;
		case 35:
			return 524288;
		}
		return 0;
	}

	/**
	 * An x strictly between 0 and 40 with y strictly between 295 and 320 gives 32768. An x
	 * strictly between 200 and 240 in the same band gives 65536, and any other point gives 0.
	 */
	public static int touchToMask(int x, int y) {
		return x <= 0 || y <= 295 || x >= 40 || y >= 320 ? x <= 200 || y <= 295 || x >= 240 || y >= 320 ? 0 : 65536 : 32768;
	}

	/**
	 * Prints only when priority is below 6.
	 */
	public static void debugLog(Object obj, int priority) {
		if (6 > priority) {
			System.out.println(obj);
		}
	}

	/**
	 * Returns null when the resource cannot be read, so callers must check.
	 */
	public static Image loadImage(String resource) {
		Image image = null;
		try {
			image = Image.createImage(resource);
		} catch (IOException ioexception) {
			debugLog("\u8BFB\u53D6\u56FE\u7247\uFF1A " + resource + "  \u5931\u8D25", 10);
		}
		return image;
	}

	/**
	 * For a positive bound, the remainder's magnitude is below bound, so the result lies in
	 * 0..bound-1; a zero bound throws ArithmeticException.
	 */
	public static int nextRandom(int bound) {
		return Math.abs(random.nextInt() % bound);
	}

	static {
		random = new Random();
	}
}
