/*
 * Shows one project's details with a selectable list of its tasks, plus a chart view that draws
 * the tasks as horizontal bars along a day scale. setProject must run before the chart opens: it
 * fills the labels, adds every task to the menu and shows the first selection, and the chart reads
 * the project through its owner screen. The View command opens the nested GraphicTasks canvas,
 * whose key handler moves the selection and scrolls the visible days and whose paint draws rows,
 * bars, a scroll bar and red predecessor links; its Back command returns here.
 */
import com.evtetia.LCanvas;
import com.evtetia.LItem;
import com.evtetia.LItemStateChanged;
import com.evtetia.LLabel;
import com.evtetia.LMenu;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class LTasksScreen extends LCanvas implements CommandListener, LItemStateChanged {

  private Project selectedProject = null;
  private LLabel proTitle;
  private LLabel proDescr;
  private LLabel proStartDate;
  private LLabel proEndDate;
  private LLabel taskStartDate;
  private LLabel taskEndDate;
  private LLabel taskDescr;
  private LLabel taskComplete;
  private LMenu menu;

  /**
   * Called by the menu when the selection changes and once by setProject; when the menu returns
   * null the detail labels keep their old text.
   */
  public void itemStateChanged(LItem sender) {
    PTask sel = (PTask)((LMenu)sender).getObjectAt(((LMenu)sender).getSelectedIndex());
    if (sel!=null) {
      taskDescr.setText("Description: "+sel.getByIndex(PTask.DESCRIPTION));
      taskStartDate.setText("Start Date: "+sel.getByIndex(PTask.START_DATE));
      taskEndDate.setText("End Date: "+sel.getByIndex(PTask.END_DATE));
      taskComplete.setText("Complete: "+sel.getByIndex(PTask.COMPLETE));
    }
  }

  public void commandAction(Command c, Displayable d) {
    if (c.getCommandType() == Command.BACK) {
      mainClass.instance.back();
    }
    if (c.getCommandType()==Command.EXIT) {
      mainClass.quitApp();
    }
    // Both OK-type commands reach this test, but only the one labelled View opens the chart; Ok
    // does nothing here.
    if (c.getCommandType() == Command.OK && c.getLabel() == "View") {
      GraphicTasks tasksScreen = new GraphicTasks(this);
      Display.getDisplay(mainClass.instance).setCurrent(tasksScreen);
    }
  }

  public static int ALL = 0;
  public static int ASSIGNED = 1;
  public static int UNASSIGNED = 2;

  private int mode = ALL;

  public LTasksScreen(int m) {
    super(mainClass.instance);
    mode = m;
    proDescr = new LLabel();
    proEndDate = new LLabel();
    proStartDate = new LLabel();
    proTitle = new LLabel();
    taskDescr = new LLabel();
    taskStartDate = new LLabel();
    taskEndDate = new LLabel();
    taskComplete = new LLabel();
    menu = new LMenu();
    menu.setItemStateListener(this);

    setBackGroundImage(mainClass.background);
    this.setCommandListener(this);
    addCommand(new Command("Ok", Command.OK, 1));
    addCommand(new Command("View", Command.OK, 1));
    addCommand(new Command("Back", Command.BACK, 1));
    addCommand(new Command("Exit", Command.EXIT, 1));

    try{
      jbInit();
    }
    catch(Exception e){
      e.printStackTrace();
    }
  }

  public void setProject(Project p) {
    selectedProject = p;
    proTitle.setText(selectedProject.getByIndex(Project.TITLE));
    proStartDate.setText(selectedProject.getByIndex(Project.START_DATE));
    proEndDate.setText(selectedProject.getByIndex(Project.END_DATE));
    proDescr.setText(selectedProject.getByIndex(Project.DESCRIPTION));
    appendln(proTitle);
    appendln(proDescr);
    appendln(proStartDate);
    appendln(proEndDate);
    appendln(new LLabel("Tasks"));
    appendln(menu);
    appendln(taskDescr);
    appendln(taskStartDate);
    appendln(taskEndDate);
    appendln(taskComplete);

    for (int i = 0; i < selectedProject.tasksCount(); i++) {
      menu.append(selectedProject.getTaskByIndex(i).getByIndex(PTask.TITLE), selectedProject.getTaskByIndex(i));
    }

    itemStateChanged(menu);
  }

  private static class GraphicTasks extends Canvas implements CommandListener {

    private int oneDayInPixels;
    private int totalWidth;
    private Image taskIm, selTaskIm;
    /**
     * 1-based position of the selected task in the project's list, 0 until a selection key is
     * pressed; drawTask highlights the task whose ID number equals it.
     */
    private int selectedTask;
    private int daysInScreen;
    private int barWidth;
    /**
     * Number of days between the project start and the day shown at the chart's left edge, i.e.
     * the horizontal scroll offset.
     */
    private int daysRight;
    int blockHeight;
    private String[] days;

    public void commandAction(Command c, Displayable d) {
      Display.getDisplay(mainClass.instance).setCurrent(owner);
    }

    public void keyReleased(int c) {
      Date fTaskStart;
      Date pStart;
      int daysMoved;
      // Code -1 steps the selection back, wrapping from the first task (or none) to the last. If
      // that task's start lies outside the visible days, the view scrolls so that day is the left
      // edge: with daysRight 0, daysInScreen 7 and a start 10 days after the project's, daysRight
      // becomes 10.
      if (c == -1) {
        selectedTask = ((selectedTask-1) <= 0) ? (owner.selectedProject.tasksCount()) : selectedTask-1;
        fTaskStart = strToDate(owner.selectedProject.getTaskByIndex(selectedTask-1).getByIndex(PTask.START_DATE));
        pStart = strToDate(owner.selectedProject.getByIndex(Project.START_DATE));
        daysMoved = (int)((fTaskStart.getTime() - pStart.getTime())/(1000*60*60*24));
        if ((daysMoved<=daysRight) || (daysMoved>=(daysRight+daysInScreen))) daysRight = daysMoved;
      }
      if (c == -2) {
        // Code -2 steps forward, wrapping past the last task to the first, and scrolls the same
        // way.
        selectedTask = ((selectedTask+1) > owner.selectedProject.tasksCount()) ? 1 : selectedTask+1;
        fTaskStart = strToDate(owner.selectedProject.getTaskByIndex(selectedTask-1).getByIndex(PTask.START_DATE));
        pStart = strToDate(owner.selectedProject.getByIndex(Project.START_DATE));
        daysMoved = (int)((fTaskStart.getTime() - pStart.getTime())/(1000*60*60*24));
        if ((daysMoved<=daysRight) || (daysMoved>=(daysRight+daysInScreen))) daysRight = daysMoved;
      }
      // Code -3 scrolls one day left, not below 0; -4 scrolls one day right with no upper limit.
      if (c == -3) {
        if (daysRight>0)
          daysRight--;
      }
      if (c == -4) {
        daysRight++;
      }
      repaint();
    }

    private LTasksScreen owner;
    public GraphicTasks(LTasksScreen pOwner) {
      owner = pOwner;
      oneDayInPixels = 0;
      totalWidth = 0;
      selectedTask = 0;
      daysInScreen = 0;
      barWidth = 0;
      daysRight = 0;
      blockHeight = 13;
      days = new String[]{"MO", "TU", "WE", "TH", "FR", "SA", "SU"};
      addCommand(new Command("Back", Command.BACK, 1));
      setCommandListener(this);
      try {
        // Day width is the space right of the 20-pixel number column divided by the project's
        // duration, but at least 20 pixels. Example: width 176 and 30 days give 156/30 = 5, raised
        // to 20, so 7 days fit on screen and the chart is 620 pixels wide, which turns on the
        // scroll bar.
        int days = Integer.parseInt(pOwner.selectedProject.getByIndex(Project.DURATION));
        oneDayInPixels = (getWidth()-20)/days;
        oneDayInPixels = (oneDayInPixels<20) ? 20 : oneDayInPixels;
        daysInScreen = (getWidth()-20)/oneDayInPixels;
        totalWidth = days*oneDayInPixels+20;
        taskIm = Image.createImage("/block.png");
        selTaskIm = Image.createImage("/blockSel.png");
      }
      catch (IOException ioe) {
        System.out.println("dasdas");
      }
      catch(NumberFormatException nfe) {
      }
    }

    /**
     * Parses day/month/year text: before the first slash is the day, between the first and last
     * slash the month, lowered by one because Calendar months start at 0, and after the last slash
     * the year; hour, minute, second and millisecond are set to 0.
     */
    public Date strToDate(String s) {
      Calendar c = Calendar.getInstance();
      c.set(Calendar.DAY_OF_MONTH, Integer.parseInt(s.substring(0, s.indexOf("/"))));
      c.set(Calendar.MONTH, Integer.parseInt(s.substring(s.indexOf("/") + 1, s.lastIndexOf('/')))-1);
      c.set(Calendar.YEAR, Integer.parseInt(s.substring(s.lastIndexOf('/') + 1)));
      c.set(Calendar.HOUR, 0);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MILLISECOND, 0);
      return c.getTime();
    }

    /**
     * Draws task t in chart row h, counted from 0. The bar starts 20 pixels plus one day width per
     * day between the visible start (project start plus daysRight days) and the task start. A task
     * starting before the visible days is pinned to the left edge, and its length becomes the days
     * from the visible start to its end. Example: day width 20, daysRight 0, and a task starting 3
     * days in with duration 2 draws block images at x 81 to 120.
     */
    public void drawTask(Graphics g, PTask t, int h) {
      int i = Integer.parseInt(t.getByIndex(PTask.ID));
      Image tmpIm = (i==selectedTask) ? selTaskIm : taskIm;
      // Row 0 lies above the box and row 1 is its header, so task rows begin at 2.
      h+=2;
      long oneDay = 1000 * 60 * 60 * 24;
      String pStart = owner.selectedProject.getByIndex(Project.START_DATE);
      Date p = strToDate(pStart);
      p.setTime(p.getTime()+oneDay*daysRight);
      String tStart = t.getByIndex(PTask.START_DATE);
      Date tsDate = strToDate(tStart);
      long diff = tsDate.getTime() - p.getTime();
      int daysAfter = (int) (diff / oneDay);
      daysAfter *= oneDayInPixels;
      daysAfter += 20;
      int duration = Integer.parseInt(t.getByIndex(PTask.DURATION));
      if (daysAfter<20) {
        daysAfter = 20;
        String tEnd = t.getByIndex(PTask.END_DATE);
        Date teDate = strToDate(tEnd);
        duration = (int)((teDate.getTime()-p.getTime())/oneDay);
      }
      for (int j=0; j<duration; j++) {
        for (int k=1;k<=oneDayInPixels;k++) {
          g.drawImage(tmpIm, daysAfter+j*oneDayInPixels+k, h*blockHeight, 0);
        }
      }
      if (i==selectedTask) {
        g.setColor(0xff0000);
      }
      else {
        g.setColor(0x00);
      }
      // The task ID is centred in the 20-pixel column, red when selected.
      g.drawString(String.valueOf(i), 10-g.getFont().stringWidth(String.valueOf(i))/2, h*blockHeight, 0);
      g.setColor(0xcccccc);
      g.drawLine(1, (h+1)*blockHeight, getWidth()-3, (h+1)*blockHeight);
      g.setColor(0x0);
    }

    /**
     * Shows at most five task rows; when the selected position is past that, the window shifts so
     * the selected task is the last row. Example: selectedTask 7 gives firstIndex 2, drawing list
     * entries 2 to 6.
     */
    public void drawTasks(Graphics g) {
      int t = owner.selectedProject.tasksCount();
      t = (t>5) ? 5 : t;
      g.setColor(0xffffff);
      g.fillRect(1, blockHeight, getWidth()-3, (t+1)*blockHeight);
      g.setColor(0x0);
      g.drawRect(1, blockHeight, getWidth()-3, (t+1)*blockHeight);
      g.drawRect(1, blockHeight, 20, (t+1)*blockHeight);
      g.drawLine(1, blockHeight*2, getWidth()-3, blockHeight*2);
      for (int i=1; i<Integer.parseInt(owner.selectedProject.getByIndex(Project.DURATION)); i++) {
        g.drawLine(i*oneDayInPixels+20, blockHeight*2, i*oneDayInPixels+20, blockHeight*2+blockHeight*t);
      }
      int index=0;
      int firstIndex = (selectedTask > t) ? (selectedTask-t) : 0;
      for (int i=firstIndex; i<t+firstIndex; i++) {
        drawTask(g, owner.selectedProject.getTaskByIndex(i), index++);
      }
      int days = Integer.parseInt(owner.selectedProject.getByIndex(Project.DURATION));
      if (totalWidth>getWidth()) {
        g.setColor(0xffffff);
        g.fillRect(1, (t+2)*blockHeight, getWidth()-3, blockHeight);
        g.setColor(0x0);
        g.drawRect(1, (t+2)*blockHeight, (getWidth()-3), blockHeight);
        g.drawRect(1, (t+2)*blockHeight, 20, blockHeight);
        g.drawRect(getWidth()-22, (t+2)*blockHeight, 20, blockHeight);
        // The bar width is computed once, as the visible share of the days in percent applied to
        // the track between the two 20-pixel end boxes. Example: 7 of 30 days gives 23 percent,
        // and a 176-pixel screen gives 136*23/100 = 31 pixels, so each day scrolled moves the bar
        // by 31/7 = 4 pixels.
        if (barWidth==0) {
          barWidth = daysInScreen*100/days;
          barWidth = ((getWidth()-40)*barWidth)/100;
        }
        g.setColor(0x666666);
        g.fillRect(20+daysRight*(barWidth/daysInScreen), (t+2)*blockHeight, barWidth, blockHeight);
      }
      // Predecessor links are drawn after all bars so they lie on top of them.
      index = 0;
      for (int i=firstIndex; i<t+firstIndex; i++) {
        drawPre(g, owner.selectedProject.getTaskByIndex(i), index++);
      }
    }

    /**
     * For each predecessor found by ID, draws a red link from this task's bar start to the
     * predecessor's row. pDaysAfter is the bar start moved left by the days between the
     * predecessor's end and this task's start, so it lands on the predecessor's end. A predecessor
     * ending left of the view is pinned at x 21, and nothing is drawn when this task starts at or
     * left of the view's edge.
     */
    public void drawPre(Graphics g, PTask t, int h) {
      long oneDay = 1000 * 60 * 60 * 24;
      String pStart = owner.selectedProject.getByIndex(Project.START_DATE);
      Date p = strToDate(pStart);
      p.setTime(p.getTime()+oneDay*daysRight);
      String tStart = t.getByIndex(PTask.START_DATE);
      Date tsDate = strToDate(tStart);
      long diff = tsDate.getTime() - p.getTime();
      int daysAfter = (int) (diff / oneDay);
      daysAfter *= oneDayInPixels;
      daysAfter += 20;
      int tid = Integer.parseInt(t.getByIndex(PTask.ID));
      h+=2;
      PTask pTask;
      for (int i=0; i<t.getPredecessorsCount(); i++) {
        String predecessorId = t.getPredecessorByIndex(i);
        int pId = Integer.parseInt(predecessorId);
        pTask = owner.selectedProject.getTaskById(predecessorId);
        if (pTask!=null) {
          g.setColor(0xff0000);
          tStart = pTask.getByIndex(PTask.END_DATE);
          Date peDate = strToDate(tStart);
          diff = tsDate.getTime() - peDate.getTime();
          int pDaysAfter = (int) (diff / oneDay);
          pDaysAfter *= oneDayInPixels;
          pDaysAfter = daysAfter-pDaysAfter;
          if ((pDaysAfter<20)&&(daysAfter>20)) pDaysAfter = 21;
          if (daysAfter>20) {
          // the predecessor's row: as many rows up as its number is below this task's
          g.drawLine(daysAfter, h*blockHeight, daysAfter, (h-tid+pId)*blockHeight+blockHeight/2);
          g.drawLine(daysAfter, (h-tid+pId)*blockHeight+blockHeight/2, pDaysAfter, (h-tid+pId)*blockHeight+blockHeight/2);
          }
        }
      }
    }

    public void paint(Graphics g) {
      // The background is drawn first so each repaint covers the previous frame.
      g.drawImage(mainClass.background, 0, 0, 0);
      drawTasks(g);
    }
  }

  private void jbInit() throws Exception {

  }
}
