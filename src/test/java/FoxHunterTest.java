/*
 * Runs the game under MicroEmulator without a window for each test, then drives it through the
 * emulator's display access with key presses, pointer taps and command selections, each followed
 * by a wait on the event queue before checking results. Reflection reads private state: the engine
 * held by the MIDlet, the canvas cursor and the engine's fox layout. That state is used to pick
 * target cells and compute expected values. tap selects a cell, and FIRE or the Стрелять command
 * acts on it; shoot repeats this over the 8 by 10 field. The last two tests call the engine
 * directly.
 */
import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;
import static org.junit.Assert.*;

// Игра запускается в MicroEmulator без окна, как на телефоне; тесты нажимают клавиши, касаются экрана и выбирают команды.
public class FoxHunterTest {

 private FoxHunterApp app;
 private FoxHunter_Canvas canvas;
 private GameEngine engine;

	@Before
	public void startGame() throws Exception {
	 // Each test starts a fresh MIDlet; the canvas is awaited because it is shown asynchronously
	 // after startup.
	 Headless.main(new String[] {"--quiet", "--usesystemclassloader", "FoxHunterApp"});
	 app=(FoxHunterApp)MIDletBridge.getCurrentMIDlet();
	 engine=(GameEngine)get(app, "engine");
	 canvas=(FoxHunter_Canvas)waitFor(FoxHunter_Canvas.class);
	}

	static Object get(Object o, String name) throws Exception {
	 // getDeclaredField sees only fields declared on the object's own runtime class, and
	 // setAccessible lets private fields be read.
	 Field f=o.getClass().getDeclaredField(name);
	 f.setAccessible(true);
	 return f.get(o);
	}

	static DisplayAccess display() {
	 return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	// Display.setCurrent срабатывает не сразу: ждём нужный экран
	static Displayable waitFor(Class<?> screen) throws InterruptedException {
	 // Polls up to 100 times at 50 ms, about five seconds, then the assertion reports both the
	 // expected class and whatever is showing.
	 for(int i=0; i<100 && !screen.isInstance(display().getCurrent()); i++) Thread.sleep(50);
	 assertTrue("ждали "+screen.getName()+", на экране "+display().getCurrent(), screen.isInstance(display().getCurrent()));
	 return display().getCurrent();
	}

	static void command(String label) {
	 // Labels must match exactly; the first matching command of the current screen is dispatched,
	 // otherwise the test fails.
	 for(Object ui : display().getCurrentUI().getCommandsUI()) {
	  Command c=((CommandUI)ui).getCommand();
	  if(c.getLabel().equals(label)) { display().commandAction(c, display().getCurrent()); return; }
	 }
	 fail("нет команды "+label);
	}

	// Клавиши и касания идут через очередь событий: ждём, пока игра их обработает
	static void settle() throws InterruptedException {
	 CountDownLatch done=new CountDownLatch(1);
	 // callSerially runs after events queued earlier, so the latch opening means preceding key and
	 // pointer events were handled.
	 display().getDisplay().callSerially(done::countDown);
	 assertTrue(done.await(5, TimeUnit.SECONDS));
	}

	void key(int gameAction) throws InterruptedException {
	 display().keyPressed(canvas.getKeyCode(gameAction));
	 settle();
	}

	byte[] cursor() throws Exception {
	 return new byte[] {(Byte)get(canvas, "pos_x"), (Byte)get(canvas, "pos_y")};
	}

	// Касание нижнего правого угла клетки в том виде, как она нарисована
	void tap(int x, int y) throws InterruptedException {
	 // Mirrors the layout arithmetic with integer division: for width 240, w=29 and the offset is
	 // (240-232)/2=4, so column 0 is hit at x=4+29-1=32. This is the cell's last pixel and tests
	 // the hit test up to the far edge.
	 int w=(canvas.getWidth()-4)/8, h=(canvas.getHeight()-2)/10;
	 display().pointerPressed((canvas.getWidth()-w*8)/2+(x+1)*w-1, (canvas.getHeight()-h*10)/2+(y+1)*h-1);
	 settle();
	}

	boolean fox(int x, int y) throws Exception {
	 // Indexed [x][y], with x from 0 to 7 and y from 0 to 9.
	 return ((boolean[][])get(engine, "fox_field"))[x][y];
	}

	/**
	 * A fox on (x,y) itself would be counted twice, so callers use this only on empty cells or to
	 * find zero.
	 */
	int foxesOnLines(int x, int y) throws Exception {
	 int count=0;
	 for(int i=0; i<8; i++) if(fox(i, y)) count++;
	 for(int i=0; i<10; i++) if(fox(x, i)) count++;
	 return count;
	}

	// Командой Стрелять бьёт по n клеткам с лисами или без них
	void shoot(boolean foxes, int n) throws Exception {
	 // Scans row by row; if fewer matching cells exist than n, fewer shots are made.
	 for(int y=0; y<10 && n>0; y++)
	  for(int x=0; x<8 && n>0; x++)
	   if(fox(x, y)==foxes) { tap(x, y); command("Стрелять"); n--; }
	}

	/**
	 * Returns the first matching cell in row order, or null if there is none.
	 */
	int[] find(boolean wantFox) throws Exception {
	 for(int y=0; y<10; y++)
	  for(int x=0; x<8; x++) if(fox(x, y)==wantFox) return new int[] {x, y};
	 return null;
	}

	@Test
	public void startShowsFieldWithCommandsFoxesAndMoves() {
	 Vector<String> labels=new Vector<String>();
	 for(Object ui : display().getCurrentUI().getCommandsUI()) labels.add(((CommandUI)ui).getCommand().getLabel());
	 assertEquals("[Стрелять, Перезапуск игры, Правила игры, О программе, Выход]", labels.toString());
	 // The fox count is a digit character, hence '9' rather than 9.
	 assertEquals('9', engine.getFoxCount());
	 assertEquals(30, engine.getStepLimit());
	}

	@Test
	public void cursorKeysMoveAndStopAtEdges() throws Exception {
	 key(Canvas.UP);
	 key(Canvas.LEFT);
	 assertArrayEquals(new byte[] {0, 0}, cursor());
	 key(Canvas.DOWN);
	 key(Canvas.RIGHT);
	 assertArrayEquals(new byte[] {1, 1}, cursor());
	 // Twelve steps each way exceed the 7 columns and 9 rows, so the cursor clamps at 7,9.
	 for(int i=0; i<12; i++) { key(Canvas.DOWN); key(Canvas.RIGHT); }
	 assertArrayEquals(new byte[] {7, 9}, cursor());
	}

	@Test
	public void tapAnywhereInsideCellSelectsIt() throws Exception {
	 tap(7, 9);
	 assertArrayEquals(new byte[] {7, 9}, cursor());
	 tap(0, 0);
	 assertArrayEquals(new byte[] {0, 0}, cursor());
	}

	@Test
	public void fireOpensCellUnderCursor() throws Exception {
	 int[] empty=find(false), fox=find(true);
	 tap(empty[0], empty[1]);
	 key(Canvas.FIRE);
	 // An empty cell shows the digit '0' plus its row and column fox count, and the shot spends
	 // one move, 30 to 29.
	 assertEquals((char)('0'+foxesOnLines(empty[0], empty[1])), engine.getCell((byte)empty[0], (byte)empty[1]));
	 assertEquals(29, engine.getStepLimit());
	 tap(fox[0], fox[1]);
	 command("Стрелять");
	 assertEquals('F', engine.getCell((byte)fox[0], (byte)fox[1]));
	 assertEquals('8', engine.getFoxCount());
	 assertEquals(28, engine.getStepLimit());
	 // Firing on an already opened cell spends no move, so 28 stays.
	 key(Canvas.FIRE);
	 assertEquals(28, engine.getStepLimit());
	}

	@Test
	public void allFoxesShotWinsEvenOnLastMove() throws Exception {
	 // 21 misses plus 9 hits use all 30 moves, with the ninth fox taken on the last move.
	 shoot(false, 21);
	 shoot(true, 9);
	 assertEquals(0, engine.getStepLimit());
	 assertEquals("Игра завершена", ((Alert)waitFor(Alert.class)).getTitle());
	}

	@Test
	public void thirtiethShotEndsMoves() throws Exception {
	 // After 30 misses, firing on a fox leaves it closed as '*' and the count at '9'.
	 shoot(false, 30);
	 assertEquals("Ходов больше нет!", ((Alert)waitFor(Alert.class)).getString());
	 int[] fox=find(true);
	 command("OK");
	 waitFor(FoxHunter_Canvas.class);
	 tap(fox[0], fox[1]);
	 key(Canvas.FIRE);
	 assertEquals('*', engine.getCell((byte)fox[0], (byte)fox[1]));
	 assertEquals('9', engine.getFoxCount());
	}

	@Test
	public void restartClosesFieldAndResetsCounters() throws Exception {
	 shoot(false, 3);
	 command("Перезапуск игры");
	 assertEquals('9', engine.getFoxCount());
	 assertEquals(30, engine.getStepLimit());
	 for(byte y=0; y<10; y++)
	  for(byte x=0; x<8; x++) assertEquals('*', engine.getCell(x, y));
	}

	@Test
	public void rulesShowFormAndOkReturnsToField() throws Exception {
	 command("Правила игры");
	 assertEquals("Охота на Лис", waitFor(Form.class).getTitle());
	 command("OK");
	 assertSame(canvas, waitFor(FoxHunter_Canvas.class));
	}

	@Test
	public void aboutShowsAuthor() throws Exception {
	 command("О программе");
	 Alert about=(Alert)waitFor(Alert.class);
	 assertEquals("О программе", about.getTitle());
	 assertTrue(about.getString().startsWith("Автор программы:"));
	}

	@Test
	public void exitEndsMidlet() throws Exception {
	 command("Выход");
	 assertNotSame(app, MIDletBridge.getCurrentMIDlet());
	 assertFalse(display().getCurrent() instanceof FoxHunter_Canvas);
	}

	// Правила движка

	@Test
	public void shotSeeingNoFoxBlanksClosedCellsOfItsRowAndColumn() throws Exception {
	 int[] quiet=null;
	 // Tries up to 1000 random layouts for a cell whose row and column hold no fox, keeping the
	 // last one found in scan order.
	 for(int i=0; i<1000 && quiet==null; i++) {
	  engine.resetGame();
	  for(int y=0; y<10; y++)
	   for(int x=0; x<8; x++) if(foxesOnLines(x, y)==0) quiet=new int[] {x, y};
	 }
	 assertFalse(engine.MakeFire((byte)quiet[0], (byte)quiet[1]));
	 for(byte y=0; y<10; y++)
	  for(byte x=0; x<8; x++) {
	   // The shot cell shows '0', closed cells sharing its row or column become blank, and all
	   // others stay '*'.
	   char expected=(x==quiet[0] && y==quiet[1]) ? '0' : (x==quiet[0] || y==quiet[1]) ? ' ' : '*';
	   assertEquals("клетка "+x+","+y, expected, engine.getCell(x, y));
	  }
	}

	@Test
	public void newGamePlacesNineFoxesInDistinctCells() throws Exception {
	 for(int i=0; i<200; i++) {
	  engine.resetGame();
	  int count=0;
	  for(int y=0; y<10; y++)
	   for(int x=0; x<8; x++) if(fox(x, y)) count++;
	  // fox_field is boolean, so exactly nine true entries means nine distinct cells.
	  assertEquals(9, count);
	 }
	}
}
