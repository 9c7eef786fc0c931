/**
 * Task record read through getByIndex with the four index constants; its base is built with 4.
 */
public class TasksStruct extends generalStruct {
    public static final int ID = 0;
    public static final int TASK_DATE = 1;
    public static final int DESCR = 2;
    public static final int LONGDESCR = 3;
    public TasksStruct() {
        super(4);
    }
}
