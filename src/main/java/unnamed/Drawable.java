package unnamed;

import javax.microedition.lcdui.Font;

public interface Drawable
{
  Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
  Font gameFont = font;
  Font textFont = font;
  Font wrapFont = font;
  /** Text rows are laid out 16 pixels apart. */
  int lineHeight = 16;
  int charWidth = font.charWidth('\u662f');
  int charHeight = font.getHeight();
  /** Width of one character of the 登陆中 / 上传中 texts. */
  int loadingTextWidth = charWidth;
}
