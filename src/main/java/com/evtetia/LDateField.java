/*
 * A text field that shows a date as day/month/year and carries a small button; activating the
 * button replaces the current screen with a full-screen month calendar. The calendar keeps its own
 * copy of the date and a grid of cell records that say what each cell shows and whether cursor
 * keys may stop there. Cursor keys move the highlight across selectable cells, and the select key
 * acts on the highlighted cell by changing the year, changing the month or picking a day. The OK
 * or Back command then writes the result back, rebuilds the field text and restores the screen
 * saved when the calendar was opened.
 */
package com.evtetia;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class LDateField extends LTextField implements LButtonListener {
    /**
     * The date the field shows. The calendar reads it when opened, and OK overwrites its time in
     * place, so a Date passed to setDate or returned by getDate is the very object that changes.
     */
    private Date selDate;
    private LButton but = new LButton("...");
    /**
     * Set in buttonAction and read by the calendar's commandAction to return; it is null until the
     * button has been activated.
     */
    private Displayable originalDisplayable;//the Displayable before invoke select Date
    /**
     * Headings for the seven weekday columns, index 0 being the Sunday column to match the layout
     * built by fixCalByMonthYear.
     */
    private static String[] day_s = new String[]{"S", "\u039c", "\u03a4", "W", "T", "F", "S"};
    /**
     * Month names indexed by the zero-based Calendar.MONTH value.
     */
    private static String[] month_s = new String[]{"January", "February",
            "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    /**
     * Places a 16 by 16 button relative to the field's current position and registers this field
     * as its listener; the date starts at the current time and the text is built from it. Later
     * setTop and setLeft calls move the button again.
     */
    public LDateField() {
        this.but.setWidth(16);
        this.but.setHeight(16);
        this.but.setTop(this.getTop()+5);
        this.but.setLeft(this.getLeft()+5);
        this.but.setButtonListener(this);
        selDate=new Date();
        setText(dateToString(selDate.getTime()));

    }
    /**
     * Stores the reference, not a copy, and refreshes the displayed text; a null date throws here.
     */
    public void setDate(Date date){
        this.selDate=date;
        setText(dateToString(date.getTime()));
    }
    public Date getDate(){
        return this.selDate;
    }
    public void paint(Graphics g) {
        // The field is painted before the button so the button stays visible on top of it.
        super.paint(g);
        this.but.paint(g);
    }

    public void setTop(int v) {
        super.setTop(v);
        // Keeps the button 2 pixels below the field's top edge.
        this.but.setTop(this.getTop()+2);
    }

    public void setLeft(int v) {
        super.setLeft(v);
        // Right-aligns the button: with its 16-pixel width it ends 2 pixels inside the field's
        // right edge, so left 10 and width 100 put it at x 92. This reads getWidth, so the width
        // must be set before setLeft or the button sits at the old edge.
        this.but.setLeft(this.getLeft()+this.getWidth()-18);
    }

    public void setFocused(boolean focused) {
        // Only the button's focus state is updated.
        this.but.setFocused(focused);
    }

    public void buttonAction(LButton lbutton) {
        // Saves the screen that is showing so the calendar's commands can return to it, then shows
        // a new calendar built from this field.
        this.originalDisplayable = Display.getDisplay(LCanvas.display).getCurrent();
        Display.getDisplay(LCanvas.display).setCurrent(new showCalendar(this));
    }

    public boolean checkKeyCode(int keyCode) {
        // Key handling goes to the button alone, which has this field as its listener.
        return this.but.checkKeyCode(keyCode);
    }

    public void keyPressed(int keyCode) {
        this.but.keyPressed(keyCode);
    }

    public void keyReleased(int keyCode) {
        this.but.keyReleased(keyCode);
    }
    /**
     * Formats the time of day in the default time zone as zero-padded 24-hour HH:MM:SS; hour 9,
     * minute 5 and second 7 give "09:05:07".
     */
    public static String timeToString(long dd) {
        Calendar gc = Calendar.getInstance();
        gc.setTime(new Date(dd));
        int hour = gc.get(Calendar.HOUR_OF_DAY);
        int minute = gc.get(Calendar.MINUTE);
        int second = gc.get(Calendar.SECOND);
        return (((hour < 10) ? "0" : "") + hour
                + ":" +
                ((minute < 10) ? "0" : "") + minute
                + ":" +
                ((second < 10) ? "0" : "") + second
        );
    }

    /**
     * Formats as DD/MM/YYYY. Calendar.MONTH is zero-based, hence the +1, so day 7 with MONTH 2
     * starts "07/03/". The year gets a leading zero only below 10; larger years print at their own
     * width.
     */
    public static String dateToString(long dd) {
        Calendar gc = Calendar.getInstance();
        gc.setTime(new Date(dd));

        int year = gc.get(Calendar.YEAR);
        int month = gc.get(Calendar.MONTH)+1;
        int day = gc.get(Calendar.DAY_OF_MONTH);
        return (((day < 10) ? "0" : "") + day
                + "/" +
                ((month < 10) ? "0" : "") + month
                + "/" +
                ((year < 10) ? "0" : "") + year
        );
    }


    /**
     * One calendar cell: the text drawn in it and whether cursor movement may stop on it. It is an
     * inner class, so each instance needs an enclosing LDateField, which is why the calendar
     * creates them with field.new.
     */
    class tableProperty {
        public String value = null;
        public boolean canBeSelected;

        public tableProperty(String s, boolean b) {
            this.value = s;
            this.canBeSelected = b;
        }
    }


    /**
     * Grid of 7 columns by 9 rows: row 0 holds previous and next year arrows in columns 0 and 6
     * around the year, row 1 the same for months, row 2 weekday headings, and rows 3 to 8 the
     * days. selectedX and selectedY name the highlighted cell.
     */
    static class showCalendar extends Canvas implements CommandListener {
        /**
         * The day picked so far; it starts as the field's date and is only copied back on OK.
         */
        private Date selected;
        /**
         * The month on screen, kept on day 1 so that adding or removing a month or year never
         * overflows into the following month, as day 31 would.
         */
        private Date current;
        /**
         * Cell size in pixels, computed once in the constructor from the canvas size.
         */
        private int blockWidth;
        private int blockHeight;
        private int selectedX;
        private int selectedY;
        /**
         * Every cell is filled in the constructor and only its contents change afterwards, so
         * lookups never meet null.
         */
        private tableProperty[][] cal;//[col][row],x is 0..6

        /**
         * Key code -5 acts on the highlighted cell; -1 and -2 move up and down, -3 and -4 left and
         * right. Any other code changes nothing but still repaints.
         */
        public void keyPressed(int keyCode) {

            if (keyCode == -5) {
                // Works on a copy of current so each branch can adjust the year or month before
                // the grid is rebuilt.
                tmp = Calendar.getInstance();
                tmp.setTime(current);
                if (this.selectedX == 6 && this.selectedY == 0) {
                    //next year
                    tmp.set(Calendar.YEAR, tmp.get(Calendar.YEAR) + 1);
                }

                if (this.selectedX == 0 && this.selectedY == 0) {
                    //previous year
                    tmp.set(Calendar.YEAR, tmp.get(Calendar.YEAR) - 1);
                }

                // Month steps wrap across the year boundary by hand: from MONTH 0 the previous
                // month is 11 of the year before, and from 11 the next is 0 of the year after.
                if (this.selectedX == 0 && this.selectedY == 1) {
                    //previous month
                    if (tmp.get(Calendar.MONTH) > 0) {
                        tmp.set(Calendar.MONTH, tmp.get(Calendar.MONTH) - 1);
                    } else {
                        tmp.set(Calendar.MONTH, 11);
                        tmp.set(Calendar.YEAR, tmp.get(Calendar.YEAR) - 1);
                    }
                }

                if (this.selectedX == 6 && this.selectedY == 1) {
                    //next month
                    if (tmp.get(Calendar.MONTH) < 11) {
                        tmp.set(Calendar.MONTH, tmp.get(Calendar.MONTH) + 1);
                    } else {
                        tmp.set(Calendar.MONTH, 0);
                        tmp.set(Calendar.YEAR, tmp.get(Calendar.YEAR) + 1);
                    }
                }

                // A day cell: the picked date takes the displayed year and month with the cell's
                // number as day. An empty cell fails to parse, and the catch leaves selected
                // unchanged.
                if (this.selectedY > 2) {
                    try {
                    	this.tmp1 = Calendar.getInstance();
                    	this.tmp1.set(Calendar.YEAR, tmp.get(Calendar.YEAR));
                    	this.tmp1.set(Calendar.MONTH, tmp.get(Calendar.MONTH));
                    	this.tmp1.set(Calendar.DAY_OF_MONTH, Integer.parseInt(cal[this.selectedX][this.selectedY].value));

                        this.selected = this.tmp1.getTime();
                    } catch (NumberFormatException e) {
                    }
                }
                // The grid is rebuilt on every select press, even when only a day was picked, so
                // cell contents always match current.
                this.current = tmp.getTime();
                this.fixCalByMonthYear(tmp.get(Calendar.MONTH), tmp.get(Calendar.YEAR));
            }
            // Up and down search along columns, left and right along rows.
            if (keyCode == -1) this.nextY(2);
            if (keyCode == -2) this.nextY(1);
            if (keyCode == -3) this.nextX(2);
            if (keyCode == -4) this.nextX(1);
            this.repaint();
        }

        /**
         * Days in a month from a zero-based month; month 1 in a leap year gives 29.
         */
        public int getMaxdaysOfMonth(int month, int year) {
            //month is zero-based as in Calendar.MONTH
            month++;
            if (month == 4 || month == 6 || month == 9 || month == 11) return 30;
            if (month == 2) {
                if (isLeapYear(year))
                    return 29;
                return 28;
            }
            return 31;
        }

        /**
         * Years before 1753 count every multiple of 4 as leap; from 1753 on the Gregorian rule
         * applies, so 1700 is leap, 1900 is not and 2000 is.
         */
        public boolean isLeapYear(int year) {

            if (year < 1753 && year % 4 == 0) {
                return true;
            }
            else if ((year % 4 == 0) && (year % 100 != 0 ||
                    year % 400 == 0)) {
                return true;
            }
            return false;
        }

        private LDateField field;

        /**
         * Copies the field's date twice, moves the display copy to day 1, sizes the cells, fills
         * the fixed header rows and then the day rows for that month.
         */
        public showCalendar(LDateField field) {
            this.field = field;
            this.selectedX = 0;
            this.selectedY = 0;
            cal = new tableProperty[7][9];
            this.selected = new Date(field.selDate.getTime());
            this.current = new Date(field.selDate.getTime());
            Calendar gc = Calendar.getInstance();
            gc.setTime(current);
            gc.set(Calendar.DAY_OF_MONTH, 1);
            current = gc.getTime();

            // 3 pixels are taken off for the border; a 240 by 320 canvas gives blocks 33 wide and
            // 35 high.
            this.blockHeight = (this.getHeight() - 3) / 9;
            this.blockWidth = (this.getWidth() - 3) / 7;
            //init table with values
            cal[0][0] = field.new tableProperty("", true);
            cal[6][0] = field.new tableProperty("", true);
            for (int j = 1; j < 6; j++) {
                cal[j][0] = field.new tableProperty("", false);
            }
            cal[0][1] = field.new tableProperty("", true);
            cal[6][1] = field.new tableProperty("", true);
            for (int i = 0; i < 7; i++)
                cal[i][2] = field.new tableProperty("", false);
            for (int j = 1; j < 6; j++) {
                cal[j][1] = field.new tableProperty("", false);
            }

            // Row 2 ends up holding the weekday headings, which are never selectable.
            for (int i = 0; i < 7; i++) {
                cal[i][2] = field.new tableProperty(day_s[i], false);
            }
            // Day cells start empty; fixCalByMonthYear fills them.
            for (int row = 3; row < 9; row++) {
                for (int col = 0; col < 7; col++) {
                    cal[col][row] = field.new tableProperty("", false);
                }
            }
            this.fixCalByMonthYear(gc.get(Calendar.MONTH), gc.get(Calendar.YEAR));
            // OK confirms the picked day and Back discards it; both are handled in commandAction.
            this.setCommandListener(this);
            this.addCommand(new Command("OK", Command.OK, 1));
            this.addCommand(new Command("Back", Command.BACK, 1));
        }

        /**
         * Fills rows 3 to 8 for the given zero-based month. Day 1 goes in the column of its
         * weekday, with Sunday as column 0, and numbering runs on row by row up to the month's
         * length, leaving the rest empty and unselectable. A 31-day month starting on Saturday
         * puts 1 alone in column 6 of row 3 and 30 and 31 in row 8, so six rows hold any month.
         */
        public void fixCalByMonthYear(int month, int year) {
            Date date = new Date();
            this.tmp = Calendar.getInstance();
            this.tmp.setTime(date);
            this.tmp.set(Calendar.YEAR, year);
            this.tmp.set(Calendar.MONTH, month);
            this.tmp.set(Calendar.DAY_OF_MONTH, 1);
            //1 is Sunday
            int firstDayOfWeek = this.tmp.get(Calendar.DAY_OF_WEEK);
            int maxdaysOfMonth = getMaxdaysOfMonth(month, year);

            int day = 0;
            for (int row = 3; row < 9; row++) {
                for (int col = 0; col < 7; col++) {
                    // The first row needs no length check, since it holds at most 7 days.
                    if (row == 3) {
                        if (col >= firstDayOfWeek - 1) {
                            cal[col][row].canBeSelected = true;
                            cal[col][row].value = String.valueOf(++day);

                        } else {
                            cal[col][row].canBeSelected = false;
                            cal[col][row].value = "";
                        }
                    } else {
                        if (day < maxdaysOfMonth) {
                            cal[col][row].canBeSelected = true;
                            cal[col][row].value = String.valueOf(++day);
                        } else {
                            cal[col][row].canBeSelected = false;
                            cal[col][row].value = "";
                        }
                    }
                }
            }
        }

        public void paint(Graphics g) {
            // Layers are drawn in order so the highlight, drawn last, covers its cell.
            g.setColor(0xA6CAF0);
            g.fillRect(0, 0, this.getWidth(), this.getHeight());
            g.setColor(0x000000);
            g.drawRect(1, 1, this.getWidth() - 3, this.getHeight() - 3);
            drawYear(g);
            drawMonth(g);
            drawDays(g);
            drawDaysOfMonth(g);
            drawSelected(g);
        }

        /**
         * Highlights the selected cell: a filled block for a day, a dotted button for an arrow;
         * its text is redrawn in white on top.
         */
        private void drawSelected(Graphics g) {
            g.setColor(0x0000FF);
            if (selectedY > 2) {
                g.fillRect(selectedX * blockWidth + 5, selectedY * blockHeight + 5,
                        blockWidth - 2, blockHeight - 2);
            } else {
                drawButton(g, selectedX * blockWidth + 5, selectedY * blockHeight + 5,
                        blockWidth - 2, blockHeight - 2,
                        true);
            }
            String ss = cal[selectedX][selectedY].value;
            int strw = g.getFont().stringWidth(ss);
            int strh = g.getFont().getHeight();
            int
                    left = selectedX * blockWidth + 5
                    + (blockWidth - 2) / 2
                    - strw / 2;
            int
                    top = selectedY * blockHeight + 5
                    + (blockHeight - 2) / 2
                    - strh / 2;
            g.setColor(0xFFFFFF);
            g.drawString(ss, left, top, 0);

            // The day is underlined when it is the picked date and the shown month and year match
            // it. Arrow cells hold empty text, so parsing throws and the catch simply skips the
            // underline.
            tmp = Calendar.getInstance();
            tmp.setTime(this.selected);
            this.tmp1 = Calendar.getInstance();
            this.tmp1.setTime(current);
            try {

                if (tmp.get(Calendar.DAY_OF_MONTH) == Integer.parseInt(ss) &&
                        tmp.get(Calendar.MONTH) == this.tmp1.get(Calendar.MONTH) &&
                        tmp.get(Calendar.YEAR) == tmp1.get(Calendar.YEAR)) {
                    //draw underline
                    g.drawLine(left, top + strh + 1, left + strw, top + strh + 1);
                }
            } catch (NumberFormatException e) {
            }
            g.setColor(0x000000);
        }

        /**
         * Year row: arrow buttons in columns 0 and 6 and a white box spanning columns 1 to 5, with
         * the year of current centred in it.
         */
        private void drawYear(Graphics g) {
            g.setColor(0x000000);
            drawButton(g, 5, 5, blockWidth - 2, blockHeight - 2, false);
            g.setColor(0xFFFFFF);
            g.fillRect(5 + blockWidth, 5, blockWidth * 5 - 2, blockHeight - 2);
            g.setColor(0x000000);
            g.drawRect(5 + blockWidth, 5, blockWidth * 5 - 2, blockHeight - 2);
            drawButton(g, 5 + blockWidth * 6, 5, blockWidth - 2, blockHeight - 2, false);

            this.tmp = Calendar.getInstance();
            this.tmp.setTime(current);
            String ss = String.valueOf(this.tmp.get(Calendar.YEAR));

            int strw = g.getFont().stringWidth(ss);
            int strh = g.getFont().getHeight();
            int
                    left = 5 + blockWidth
                    + (blockWidth * 5 - 2) / 2
                    - strw / 2;
            int
                    top = 5
                    + (blockHeight - 2) / 2
                    - strh / 2;
            g.setColor(0x000000);
            g.drawString(ss, left, top, 0);
        }

        /**
         * Month row, laid out like the year row but without the white fill, with the month name
         * looked up from the zero-based Calendar.MONTH.
         */
        private void drawMonth(Graphics g) {
            g.setColor(0x000000);
            drawButton(g, 5, 5 + blockHeight, blockWidth - 2, blockHeight - 2, false);
            g.drawRect(5 + blockWidth, 5 + blockHeight, blockWidth * 5 - 2, blockHeight - 2);
            drawButton(g, 5 + blockWidth * 6, 5 + blockHeight, blockWidth - 2, blockHeight - 2, false);

            this.tmp = Calendar.getInstance();
            this.tmp.setTime(current);

            String ss = month_s[this.tmp.get(Calendar.MONTH)];

            int strw = g.getFont().stringWidth(ss);
            int strh = g.getFont().getHeight();
            int
                    left = 5 + blockWidth
                    + (blockWidth * 5 - 2) / 2
                    - strw / 2;
            int
                    top = 5 + blockHeight
                    + (blockHeight - 2) / 2
                    - strh / 2;
            g.setColor(0x000000);
            g.drawString(ss, left, top, 0);
        }

        /**
         * Draws a raised button: nested fills give a light face, darker lines along the bottom and
         * right edges give depth, and when dots is true a dotted frame 4 pixels inside the edges
         * marks it as the highlighted cell.
         */
        public void drawButton(Graphics g, int left, int top, int w, int h, boolean dots) {
            g.setColor(0xFFFFFF);
            g.fillRect(left, top, w, h);

            g.setColor(241, 239, 226);
            g.fillRect(left + 1, top + 1, w - 2, h - 2);

            g.setColor(0xCCCCCC);
            g.fillRect(left + 2, top + 2, w - 3, h - 3);


            g.setColor(113, 111, 100);
            g.drawLine(left, top + h, left + w, top + h);
            g.drawLine(left + w, top, left + w, top + h);

            g.setColor(172, 168, 153);
            g.drawLine(left + 1, top + h - 1, left + w - 1, top + h - 1);
            g.drawLine(left + w - 1, top + 1, left + w - 1, top + h - 1);

            //change col
            g.setColor(0x666666);

            if (dots) {
                for (int i = left + 4; i <= left + w - 5; i += 2) {
                    //draw top line
                    g.drawLine(i, top + 4, i, top + 4);
                }
                for (int i = top + 4; i < top + h - 5; i += 2) {
                    //draw left line
                    g.drawLine(left + 4, i, left + 4, i);
                }
                for (int i = left + 4; i <= left + w - 5; i += 2) {
                    //bottom
                    g.drawLine(i, top + h - 4, i, top + h - 4);
                }
                for (int i = top + 4; i < top + h - 5; i += 2) {
                    //right
                    g.drawLine(left + w - 4, i, left + w - 4, i);
                }
            }
            g.setColor(0x000000);
        }

        /**
         * Row 2: one framed strip with a weekday label centred in each column.
         */
        private void drawDays(Graphics g) {
            g.setColor(0x000000);
            g.drawRect(5, 5 + blockHeight * 2, blockWidth * 7 - 2, blockHeight - 2);

            for (int i = 0; i < 7; i++) {
                String ss = day_s[i];
                int strw = g.getFont().stringWidth(ss);
                int strh = g.getFont().getHeight();
                int
                        left = 5 + blockWidth * i
                        + (blockWidth - 2) / 2
                        - strw / 2;
                int
                        top = 5 + blockHeight * 2
                        + (blockHeight - 2) / 2
                        - strh / 2;


                g.drawString(ss, left, top, 0);
            }
        }

        /**
         * Draws the 6 by 7 day grid from cal rows 3 to 8, framing each cell and centring its
         * number; the same underline check marks the picked day, and empty cells fall through the
         * catch.
         */
        private void drawDaysOfMonth(Graphics g) {
            g.setColor(0x000000);

            for (int row = 0; row < 6; row++)
                for (int col = 0; col < 7; col++) {
                    g.drawRect(
                            5 + blockWidth * col,
                            5 + blockHeight * (row + 3),
                            blockWidth - 2,
                            blockHeight - 2);
                    String ss = cal[col][row + 3].value;
                    int strw = g.getFont().stringWidth(ss);
                    int strh = g.getFont().getHeight();
                    int
                            left = 5 + blockWidth * col
                            + (blockWidth - 2) / 2
                            - strw / 2;
                    int
                            top = 5 + blockHeight * (row + 3)
                            + (blockHeight - 2) / 2
                            - strh / 2;

                    g.drawString(ss, left, top, 0);

                    this.tmp = Calendar.getInstance();
                    this.tmp.setTime(this.selected);
                    this.tmp1 = Calendar.getInstance();
                    this.tmp1.setTime(current);
                    try {

                        if (tmp.get(Calendar.DAY_OF_MONTH) == Integer.parseInt(ss) &&
                                tmp.get(Calendar.MONTH) == tmp1.get(Calendar.MONTH) &&
                                tmp.get(Calendar.YEAR) == tmp1.get(Calendar.YEAR)) {
                            //draw underline
                            g.drawLine(left, top + strh + 1, left + strw, top + strh + 1);
                        }
                    } catch (NumberFormatException e) {
                    }
                }
        }

        private Calendar tmp;
        private Calendar tmp1;

        /**
         * On OK the picked time is written into the field's existing Date object and the field is
         * notified; on Back the date is untouched. Either way the text is rebuilt from the field's
         * date and the screen saved by buttonAction returns.
         */
        public void commandAction(Command c, Displayable d) {
            if (c.getCommandType() == Command.OK) {
                field.selDate.setTime(this.selected.getTime());
                field.fireItemStateChanged();
            }
            field.setText(dateToString(field.selDate.getTime()));
            Display.getDisplay(LCanvas.display).setCurrent(field.originalDisplayable);
        }

        /**
         * Moves the highlight to the next selectable cell in reading order: inc 1 scans rightward
         * from the current cell and then through the following rows, inc 2 scans leftward and up.
         * Off the grid, the scan restarts from the top-left or bottom-right corner. Moving right
         * from the next-year arrow at column 6 of row 0 lands on the previous-month arrow at
         * column 0 of row 1. keyPressed ignores the return value.
         */
        public int nextX(int inc) {
            int tmpN = 0;
            if (inc == 1) {
                tmpN = this.selectedX + 1;

                for (int row = this.selectedY; row < 9; row++) {
                    for (int col = tmpN; col < 7; col++)
                        if (cal[col][row].canBeSelected) {
                            this.selectedX = col;
                            this.selectedY = row;
                            return 0;
                        }
                    tmpN = 0;
                }
                tmpN = 0;
                for (int row = 0; row < 9; row++) {
                    for (int col = tmpN; col < 7; col++)
                        if (cal[col][row].canBeSelected) {
                            this.selectedX = col;
                            this.selectedY = row;
                            return col;
                        }
                    tmpN = 0;
                }
            }
            if (inc == 2) {
                // From column 0 this is -1, so the current row is skipped and the scan goes on
                // from column 6 of the row above.
                tmpN = this.selectedX - 1;
                for (int row = this.selectedY; row >= 0; row--) {
                    for (int col = tmpN; col >= 0; col--)
                        if (cal[col][row].canBeSelected) {
                            this.selectedX = col;
                            this.selectedY = row;
                            return 0;
                        }
                    tmpN = 6;
                }
                tmpN = 6;
                for (int row = 9 - 1; row >= 0; row--) {
                    for (int col = tmpN; col >= 0; col--)
                        if (cal[col][row].canBeSelected) {
                            this.selectedX = col;
                            this.selectedY = row;
                            return col;
                        }
                    tmpN = 6;
                }
            }
            return 0;
        }

        /**
         * The same search with columns and rows swapped: inc 1 goes down the current column and on
         * through later columns from row 0, inc 2 goes up and back, and both wrap around. Down
         * from the previous-year arrow reaches the previous-month arrow, then skips the heading
         * row to the first day in column 0, if any.
         */
        public int nextY(int inc) {
            //get every time the next field with canBeSelected==true
            int tmpN = 0;
            if (inc == 1) {
                tmpN = this.selectedY + 1;

                for (int col = this.selectedX; col < 7; col++) {
                    for (int row = tmpN; row < 9; row++)
                        if (cal[col][row].canBeSelected) {
                            this.selectedX = col;
                            this.selectedY = row;
                            return row;
                        }
                    tmpN = 0;
                }
                tmpN = 0;
                for (int col = 0; col < 7; col++) {
                    for (int row = tmpN; row < 9; row++)
                        if (cal[col][row].canBeSelected) {
                            this.selectedX = col;
                            this.selectedY = row;
                            return row;
                        }
                    tmpN = 0;
                }
            }
            if (inc == 2) {
                tmpN = this.selectedY - 1;
                for (int col = this.selectedX; col >= 0; col--) {
                    for (int row = tmpN; row >= 0; row--)
                        if (cal[col][row].canBeSelected) {
                            this.selectedX = col;
                            this.selectedY = row;
                            return row;
                        }
                    tmpN = 9 - 1;
                }
                tmpN = 9 - 1;
                for (int col = 7 - 1; col >= 0; col--) {
                    for (int row = tmpN; row >= 0; row--)
                        if (cal[col][row].canBeSelected) {
                            this.selectedX = col;
                            this.selectedY = row;
                            return row;
                        }
                    tmpN = 9 - 1;
                }
            }
            return 0;
        }
    }
}
