/*
 * Draws the board as a grid of cells with a bracket cursor and a fox and moves counter, and turns
 * keys and taps into cursor moves and shots on the shared GameEngine. Cell size and fonts are
 * fixed once in the constructor from the screen size. paint reads every cell from the engine on
 * each repaint, so the canvas keeps no board state of its own beyond the cursor.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class FoxHunter_Canvas extends Canvas{

private final byte Size_X,Size_Y;     // Размеры игрового поля
private final GameEngine game;        // Игровой движок
private byte pos_x=0, pos_y=0;        // Позиция курсора
private final int BackgroundColor=0x104040, FieldColor=0x408070, OpenColor=0xffff00, FoxColor=0xFF4000, CursorColor=0xff8040;
private byte cell_width,cell_height,x_correction,y_correction;
private Font font1, font2;
private Display display;


	public FoxHunter_Canvas(byte size_X, byte size_Y, Display  dis, GameEngine engine) {
	 Size_X=size_X;
	 Size_Y=size_Y;
	 game=engine;
	 display=dis;
	 // The field uses whole cells only: on a 240x320 screen with 8 columns and 10 rows, cells are
	 // 236/8=29 by 318/10=31 pixels, and the leftover 8 by 10 pixels become the corrections used
	 // to center the field.
	 cell_width=(byte)((getWidth()-4)/Size_X);
	 cell_height=(byte)((getHeight()-2)/Size_Y);
	 x_correction=(byte)(getWidth()-cell_width*Size_X);
	 y_correction=(byte)(getHeight()-cell_height*Size_Y);
	 font1=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
	 // Steps the cell font down from large to medium to small until it fits the cell with 2 pixels
	 // to spare; small is kept even if it still does not fit.
	 if(font1.getHeight()>cell_height-2) font1=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	 if(font1.getHeight()>cell_height-2) font1=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	 font2=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
	 if(font2.stringWidth("Ходов: 29")>=getWidth()/2) font2=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	}

	public void FireButton() {
	 // A hit plays the confirmation sound; the win check comes before the moves check, so a last
	 // move that hits the final fox shows the win alert.
	 if(game.MakeFire(pos_x, pos_y)) AlertType.CONFIRMATION.playSound(display);
	 Alert msgNoStep=new Alert("Охота на лис", "Ходов больше нет!", null, AlertType.WARNING);
	 Alert msgGoodEnd=new Alert("Игра завершена", "Поздравляем, все лисы пойманы.\nБольше лис нет! :)", null, AlertType.INFO);
	 if(game.getFoxCount()=='0') display.setCurrent(msgGoodEnd);
	 else if(game.getStepLimit()<=0) display.setCurrent(msgNoStep);
	}

	public void keyPressed(int keyCode) {
		int keyAction=getGameAction(keyCode);
  	  switch(keyAction) {
	   case DOWN:
		if (pos_y<Size_Y-1) pos_y++;
		break;
	   case UP:
		if (pos_y>0) pos_y--;
		break;
	   case RIGHT:
		if (pos_x<Size_X-1) pos_x++;
		break;
	   case LEFT:
		if (pos_x>0) pos_x--;
		break;
	   case FIRE: FireButton();
		break;}
	 repaint();
	}

	public void keyRepeated(int keyCode) {
      keyPressed(keyCode);
	}
  
	public void pointerPressed(int x, int y) {
	 // Undoes the half-correction shift used in paint; with a 4-pixel shift and 29-pixel cells, a
	 // tap at x=66 becomes 62 and selects column 2, while a tap outside the field leaves that
	 // cursor coordinate unchanged.
	 x-=x_correction/2; y-=y_correction/2; // Поле нарисовано со сдвигом, как в paint()
	 if(x>0 && x<cell_width*Size_X) pos_x=(byte)(x/cell_width);
	 if(y>0 && y<cell_height*Size_Y) pos_y=(byte)(y/cell_height);
	 repaint();
	}

	public void paint(Graphics g) {
	 g.setColor(BackgroundColor);
	 g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
	 g.translate(x_correction/2, y_correction/2);
	 g.setColor(FieldColor);
     g.fillRect(0, 0, cell_width*Size_X, cell_height*Size_Y);
	 g.setColor(0xc0c0c0); // Серая сетка
	 // Вертикальные линии:
	 for (byte x=0; x<=Size_X; x++) g.drawLine(cell_width*x, 0, cell_width*x, cell_height*Size_Y);
	 // Горизонтальные линии:
	 for (byte y=0; y<=Size_Y; y++) g.drawLine(0, cell_height*y, cell_width*Size_X, cell_height*y);
	 for (byte y=0; y<Size_Y; y++)
	  for (byte x=0; x<Size_X; x++) {
	   // Unopened cells ('*') keep the field color; foxes are filled without text, and other
	   // opened cells show their digit or a blank centered near the top.
	   if (game.getCell(x, y)!='*') {
	    char view=game.getCell(x, y);
	    if(view=='F') g.setColor(FoxColor);
	    else g.setColor(OpenColor);
	    g.fillRect(x*cell_width+1, y*cell_height+1, cell_width-1, cell_height-1);
	    g.setColor(0x000000);
        g.setFont(font1);
        if(view!='F') g.drawChar(view, x*cell_width+cell_width/2, y*cell_height+2, Graphics.TOP | Graphics.HCENTER);
	   }
      }
	 g.setColor(CursorColor);
	 // Each corner of the cursor cell gets an L-shaped bracket made of two 2-pixel bars, each a
	 // third of the cell width long.
	 byte L=(byte)(cell_width/3);
	 g.fillRect(pos_x*cell_width+1, pos_y*cell_height+1, L, 2);
	 g.fillRect(pos_x*cell_width+1, pos_y*cell_height+1, 2, L);
	 g.fillRect((pos_x+1)*cell_width-L, pos_y*cell_height+1, L, 2);
	 g.fillRect((pos_x+1)*cell_width-2, pos_y*cell_height+1, 2, L);
	 g.fillRect(pos_x*cell_width+1, (pos_y+1)*cell_height-2, L, 2);
	 g.fillRect(pos_x*cell_width+1, (pos_y+1)*cell_height-L, 2, L);
	 g.fillRect((pos_x+1)*cell_width-L, (pos_y+1)*cell_height-2, L, 2);
	 g.fillRect((pos_x+1)*cell_width-2, (pos_y+1)*cell_height-L, 2, L);
	 g.setColor(0xff0080);
	 g.setFont(font2);
	 g.drawString("Лис:  "+game.getFoxCount(), cell_width*Size_X-4, 1, Graphics.TOP | Graphics.RIGHT);
	 g.drawString("Ходов: "+game.getStepLimit(), cell_width*Size_X-4, font2.getHeight(), Graphics.TOP | Graphics.RIGHT);


	}

}
