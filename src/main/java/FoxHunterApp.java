/*
 * Runs a fox-hunting game as a MIDlet. One GameEngine, created in the constructor and kept for the
 * app's lifetime, holds the board. startApp builds the canvas that draws the board and routes menu
 * commands here. Fire and restart act on the engine and then repaint the canvas, while the about
 * and rules screens replace the canvas on the display.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class FoxHunterApp extends MIDlet implements CommandListener{

// Приложение
 private Display display;
// Игра
 private FoxHunter_Canvas gameForm;
 private GameEngine engine;
// Команды меню
 private Command cmdExit, cmdFire, cmdRules, cmdAbout, cmdRestart;
// Окно "О программе"
 private Alert msgAbout;
// Окно "Правила игры"
 private HelpForm msgHelp=null;
// Размер игрового поля
 private final byte Rows=10, Columns=8;



 public FoxHunterApp() {
  super();
  display=Display.getDisplay(this);
  // The engine outlives a pause because pauseApp drops only the canvas and help form, so a resumed
  // game keeps its shots and remaining moves while the cursor starts again at the top-left cell.
  engine=new GameEngine(Rows, Columns);  
  cmdFire=new Command("Стрелять", Command.OK, 1);
  cmdRules=new Command("Правила игры", Command.HELP, 2);
  cmdAbout=new Command("О программе", Command.HELP, 2);
  cmdExit=new Command("Выход", Command.EXIT, 2);
  cmdRestart=new Command("Перезапуск игры", Command.BACK, 2);

 }

 public void startApp() {
  gameForm=new FoxHunter_Canvas(Columns, Rows, display, engine);
  gameForm.addCommand(cmdFire); // Регистрация команд
  gameForm.addCommand(cmdRestart);
  gameForm.addCommand(cmdRules);
  gameForm.addCommand(cmdAbout);
  gameForm.addCommand(cmdExit);
  msgAbout=new Alert("О программе", "Автор программы: Иван Петров\nwww.software.example", null, AlertType.INFO);
  msgAbout.setTimeout(Alert.FOREVER);
  gameForm.setCommandListener(this);
  display.setCurrent(gameForm); 
 }

 protected void pauseApp() {
  gameForm=null;
  msgHelp=null;
 }

 protected void destroyApp(boolean unconditional) {
  notifyDestroyed();
 }

 
 public void commandAction(Command c, Displayable d) {
	if(c.equals(cmdExit))
		destroyApp(true);
 	if(c.equals(cmdAbout))
 	 display.setCurrent(msgAbout);
	if(c.equals(cmdFire)) {
	 gameForm.FireButton();
	 gameForm.repaint(); }
 	if(c.equals(cmdRestart)) {
 	 engine.resetGame();
	 gameForm.repaint(); }
 	if(c.equals(cmdRules)) {
 	 // The help form is built once and remembers the canvas as the screen to go back to; pauseApp
 	 // clears it so it is rebuilt for the new canvas.
 	 if(msgHelp==null) msgHelp=new HelpForm(gameForm, display);
     display.setCurrent(msgHelp); }
 }

}
