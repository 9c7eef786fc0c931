/*
 * Abstract full-screen menu that paints a vertical list of text entries, centred vertically, over
 * a fill colour and an optional background image, with the focused entry drawn bold or on a bar.
 * keyReleased moves focus up or down with wrap-around and scrolls topShow so the focused entry
 * stays inside the window of showItems rows. It then repaints, and on the centre key it passes the
 * focused index to the subclass through fireAction. setFont and append compute itemHeight,
 * maxShowItems, maxWidth and height, which paint and getLeft read.
 */
package com.evtetia;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public abstract class  LMenuCanvas extends Canvas {

  public static int BAR_MOVE = 0;
  public static int BOLD_TEXT = 1;
  public static int ALIGN_LEFT = 0;
  public static int ALIGN_CENTER = 1;
  public static int ALIGN_RIGHT = 2;
  /**
   * Static, so every instance sees the MIDlet passed to the most recently constructed canvas.
   */
  public static MIDlet display = null;
   
  private Vector items;
  private int paintMode = BOLD_TEXT;
  private Image backGroundImage;
  private  int backGroundColor = 0xFF00FF;
  private  Font font;
  private int itemHeight ;
  private int textAlignment = ALIGN_LEFT;
  private int maxShowItems = 0;
  private int showItems = 0;
  private boolean showNum = false;

  private int focused = 0;
  private int height = 0;
  private int maxWidth = 0;
  private int topShow = 0;


  /**
   * Entry holding the text and a checked flag; append and insertItemAt always create it unchecked.
   */
  class itemState {
    public String text;
    public boolean checked;

    public itemState(String _text, boolean _checked) {
      text = _text;
      checked = _checked;
    }
  }
  
  

  public LMenuCanvas(MIDlet midlet) {
    items = new Vector();
    display = midlet;
    backGroundImage = null;
    setFont(Font.getDefaultFont());
    // maxShowItems was just computed by setFont from the canvas height, so at most half of the
    // rows that fit are shown; e.g. 320 pixels with 16-pixel rows give 20 fitting and 10 shown.
    setShowItems( maxShowItems / 2);
    textAlignment = ALIGN_CENTER;
    font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,Font.SIZE_MEDIUM);
  }

  public void showNumbers(boolean _showNum){
    showNum = _showNum;
  }

  public void setShowItems(int _showItems){
    // Caps the request at maxShowItems, the number of rows that fit.
    showItems = (_showItems <= maxShowItems)?_showItems:maxShowItems;
  }
  public int getShowItems(){
    return showItems;
  }

  public boolean isShowingNumbers(){
    return showNum;
  }
  public void setFont(Font newFont){
    font = newFont;
    itemHeight = font.getHeight() ;
    // Rows that fit in the canvas height; integer division drops a partial row.
    maxShowItems = getHeight() / itemHeight;
    int width = 0;
    maxWidth = 0;
   // Width of the widest existing entry in the new font, used by centred alignment.
   for(int i =0; i< items.size(); i ++){
        width = font.stringWidth( ( (itemState) items.elementAt(i) ).text);
        maxWidth = (maxWidth < width )?width:maxWidth;
      }
  }

  public Font getFont(){
    return font;
  }

  public void append(String text){
    items.addElement(new itemState(text,false));
    // Pixel height of the list block, capped at the rows that fit; moveBoxMode uses it to centre
    // the block vertically.
    height = (items.size() <= maxShowItems)?items.size()*itemHeight:maxShowItems*itemHeight;
    maxWidth = ( maxWidth < font.stringWidth(text) )?font.stringWidth(text):maxWidth;
  }

  public void insertItemAt(String text, int index){
    // Inserts at index, shifting later entries down by one.
    items.insertElementAt(new itemState(text,false), index);
  }


  public void setBackGroundImage(Image image){
    backGroundImage = image;
  }

  public void paint(Graphics g){
    int colorBuf = g.getColor();
    Font aFont = g.getFont();
    g.setFont(font);
    g.setColor(backGroundColor);
    // The fill comes first so the image, drawn at the top-left corner, is painted over it.
    g.fillRect(0,0,getWidth(), getHeight());
    if ( backGroundImage != null)
     g.drawImage(backGroundImage, 0, 0, 0 );

    moveBoxMode(g);
    // Restores the caller's font and colour after drawing.
    g.setFont(aFont);
    g.setColor(colorBuf);

  }


  private int getLeft(String text){

    switch (textAlignment){
      case 0  : return 5;
      // Centred mode gives every entry the same left edge, which centres the widest entry; e.g.
      // width 240 and maxWidth 100 give x 70.
      case 1 : return getWidth()/2 - maxWidth / 2 ;
      // Right mode places each entry 5 pixels from the right edge according to its own width.
      case 2 : return getWidth() - (font.stringWidth(text))-5;
    }

    return 5;
  }

  



  public void moveBoxMode(Graphics g){
    g.setColor(0);
    // Top of the block so it sits in the vertical middle; e.g. a 320-pixel canvas and three
    // 20-pixel rows give 130.
    int textBaseLine = getHeight() / 2 - height / 2;
    // At most showItems rows are drawn, starting at topShow.
    int maxIndex = (items.size() < showItems)?items.size():showItems;
    for(int i = topShow; i < topShow + maxIndex;  i++){
      itemState is = (itemState)items.elementAt(i);
      if ( i == focused){
        if ( paintMode == BAR_MOVE ){
          // BAR_MOVE draws a full-width blue bar with white text; the default BOLD_TEXT mode
          // switches to a bold font instead.
          g.setColor(0xFF);
          g.fillRect(0, textBaseLine + (i - topShow) * itemHeight, getWidth(), itemHeight );
          g.setColor(0xFFFFFF);

        }else{
          g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
          g.setColor(0);
        }
      }else{
         g.setColor(0);
      }
      g.drawString(is.text, getLeft(is.text), (i - topShow) * itemHeight + textBaseLine, 0);
      // Resets the font after every row so bold applies only to the focused entry.
      g.setFont(font);
    }
  }

  public abstract void fireAction(int selected);
  

  public void keyReleased(int keyCode) {
    
    
    if (keyCode == -5){
      // boton del centro presionado
      fireAction(focused);
    }
    
    // Codes -1 to -4 all reach the scrolling check, but only -1 and -2 move the focus, each
    // wrapping at the ends.
    if ( keyCode < 0 && keyCode > -5){
      
      //botones de navegacion
      //up
      if ( keyCode == -1){
        if ( focused - 1 < 0 )
          focused = items.size()-1;
        else
          focused--;
      }else{//down
        if ( keyCode == -2){
        if ( focused + 1 >= items.size())
          focused = 0;
        else
          focused++;
        }
      }
      // the focused item stays among those shown
      if ( focused < topShow )
        topShow = focused;
      // Moving below the window keeps the focused entry as the last visible row; e.g. showItems 4
      // and focused 4 give topShow 1, and wrapping up from 0 in ten items gives focused 9 and
      // topShow 6.
      if ( focused >= topShow + showItems )
        topShow = focused - showItems + 1;
    }
    // Repaints on every release, including keys that are not handled.
    repaint();

  }

  
  
}
