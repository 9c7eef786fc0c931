package com.evtetia;

import javax.microedition.lcdui.Graphics;

public class LRadioButton extends LItem 
	{
		private String text;
		private boolean checked;
		private LRadioGroup parent;
		public LRadioButton()
			{
				width=100;
				height=20;
				text="";
				checked=false;
				parent=null;
			}
		public LRadioButton(String text,boolean checked)
			{
				width=100;
				height=20;
				this.text=text;
				this.checked=checked;
				parent=null;
			}
		public LRadioButton(String text,LRadioGroup parent)
			{
				width=100;
				height=20;
				this.text=text;
				checked=false;
				this.parent=parent;
			}
		public void paint(Graphics g)
			{
			int temp=g.getColor();
			// Alone, top is absolute; in a group it is an offset from the group's top, which is
			// added here.
			int gTop=top;
			int gLeft=0;
			if(parent!=null)
				{
				gTop=parent.getTop()+top;
				gLeft=parent.getLeft();
				}
			// in a group, left counts from the group's left
			g.translate(gLeft,0);
			// Gray on the upper left and white on the lower right give the circle a sunken edge.
			g.setColor(172,168,153);
			g.drawLine(left,gTop+4,left,gTop+8);
			g.drawLine(left+1,gTop+2,left+1,gTop+10);
			g.drawLine(left+2,gTop+1,left+10,gTop+1);
			g.drawLine(left+4,gTop+0,left+8,gTop+0);
			g.setColor(113,111,100);
			g.drawLine(left+4,gTop+1,left+8,gTop+1);
			g.drawLine(left+2,gTop+2,left+10,gTop+2);
			g.drawLine(left+1,gTop+4,left+1,gTop+8);
			g.drawLine(left+2,gTop+2,left+2,gTop+9);
			g.setColor(0xffffff);
			g.drawLine(left+11,gTop+2,left+11,gTop+10);
			g.drawLine(left+12,gTop+4,left+12,gTop+8);
			g.drawLine(left+2,gTop+11,left+10,gTop+11);
			g.drawLine(left+4,gTop+12,left+8,gTop+12);
			g.setColor(241,239,226);
			g.drawLine(left+2,gTop+10,left+10,gTop+10);
			g.drawLine(left+4,gTop+11,left+8,gTop+11);
			g.drawLine(left+10,gTop+3,left+10,gTop+10);
			g.drawLine(left+11,gTop+4,left+11,gTop+8);
			g.setColor(0xffffff);
			// Three overlapping rectangles fill the inside of the circle with white.
			g.fillRect(left+3,gTop+3,7,7);
			g.fillRect(left+4,gTop+2,5,9);
			g.fillRect(left+2,gTop+4,9,5);
			g.setColor(0);
			if(checked)
				{
					// Two crossed rectangles form the dot of a checked button.
					g.fillRect(left+5,gTop+4,2,4);
					g.fillRect(left+4,gTop+5,4,2);
				}
			g.drawString(text,left+16,gTop-2,0);
			if(focused)
				{
				int w=g.getFont().stringWidth(text);
				int he=g.getFont().getHeight();
					// The focus frame is dotted, one pixel in two, from left+14 to left+w+17, so
					// text 40 wide spans left+14 to left+57.
					for(int x=left+14;x<=left+w+17;x+=2)
						g.drawLine(x,he+gTop-2,x,he+gTop-2);
					for(int x=left+14;x<=left+w+17;x+=2)
						g.drawLine(x,gTop-2,x,gTop-2);
					for(int y=gTop-2;y<he+gTop-2;y+=2)
						g.drawLine(left+14,y,left+14,y);
					for(int y=gTop-2;y<he+gTop-2;y+=2)
						g.drawLine(left+w+17,y,left+w+17,y);
				}
			// Color and origin are put back so the next item paints from the caller's state.
			g.setColor(temp);
			g.translate(-gLeft,0);
			}
		// this method checks a key code to see if it should be handled by this form element or not. some elements handle all other by themselves 
		public boolean checkKeyCode(int keyCode)
			{
			if(keyCode==-5)// select key pressed
				return true;
			else
				return false;
			}
		// sets the focused mode of this form element
		public void setFocused(boolean focused_status)
			{
				focused=focused_status;
			}
		// sets if this radio button is checked or not
		public void setChecked(boolean checked_status)
			{
				checked=checked_status;
			}
		// returns true if this radio button is checked
		public boolean isChecked() 
			{
				return checked;
			}
		//direction:--> 2 down 1 up
		public boolean next(int dir)
			{
				// Always true, since a lone button has no inner stops and focus leaves it in one
				// step.
				return true;
			}
		//key was pressed before == key is down------------------//
		public void keyPressed(int keyCode)
			{
			}
		public void keyReleased(int keyCode)//key was released before == key was up(uppressed)--//
			{
				// Each release toggles the state, so a second release unchecks it again.
				checked=!checked;
			}
		//-- key is repeated before --------//
		public void keyRepeated(int key)
			{
			}
	}
