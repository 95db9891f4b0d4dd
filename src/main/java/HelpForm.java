/*
 * Shows the game rules as two text paragraphs in a form whose single OK command puts the screen
 * passed to the constructor back on the display.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

 class HelpForm extends Form implements CommandListener {

 private Display  display;
 private Displayable predWindow;
 private Command cmdOK;

	 public HelpForm(Displayable pred, Display dis) {
	  super("Охота на Лис");
	  append("На игровом поле в случайном порядке располагаются лисы. Вы не знаете их расположение. Каждая лиса подаёт сигналы по горизонтали или вертикали. Игра напоминает \"Сапёра\" из Windows, но в Сапёре сигналы действуют на игрока только с соседних клеток, а в \"Охоте на лис\" на ВСЁМ протяжении линии или столбца.");
	  append("После каждого хода, в этой клетке высвечивается количество запеленгованных из данного места лис по горизонтали и вертикали. Нужно найти всех лис, за ограниченное количество ходов. Лисы не повторяются, то есть в одной клетке может быть только одна лиса.");
	  cmdOK=new Command("OK", Command.BACK, 1);
	  addCommand(cmdOK);
	  setCommandListener(this);
	  predWindow=pred;
	  display=dis;
	 }


	public void commandAction(Command c, Displayable d) {
	  // Any other command is ignored, and OK is the form's only command, so the screen given as
	  // pred is the only way back.
	  if(c.equals(cmdOK)) display.setCurrent(predWindow);
	}

}
