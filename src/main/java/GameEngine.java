import java.util.Random;

class GameEngine {

private final byte fox_total=9;        // Количество лис
private final byte step_limit=30;      // Ограничение на максимальное количество ходов
private byte step, opened=0;           // Количество оставшихся ходов и найденных лис
private final byte Rows, Columns;      // Размеры игрового поля
private boolean[][] fox_field;         // Хранилище позиций лис (true - лиса) 
private byte[][] cells_state;          // Хранилище открытого состояния ячеек (100 - лиса, -1 - неоткрытая ячейка, иначе - число лис на линиях открытой ячейки)
private boolean[] free_rows, free_columns; // Информация о том, что на этой строке/столбце уже нет лис


	/**
	 * position counts only fox-free cells, in row-major order, so each call takes a distinct cell.
	 * A position at or above the number of free cells places nothing.
	 */
	private void setFox(byte position) { // Ставит лису в свободную ячейку с заданным порядковым номером
	 byte count=0;
	 for(byte iy=0; iy<Rows; iy++)
  	  for(byte ix=0; ix<Columns; ix++)
	   if(!fox_field[ix][iy]) {
	   if(count==position) { fox_field[ix][iy]=true; return; } else count++;}
	}

	public GameEngine(byte Rows_Count, byte Columns_Count) { // Конструктор
	 Rows=Rows_Count;            // Определение размеров игрового поля
	 Columns=Columns_Count;
     fox_field=new boolean[Columns_Count][Rows_Count];
     cells_state=new byte[Columns_Count][Rows_Count];
	 resetGame();
	}

 
	public void resetGame() { // Обнуление игры и рассадка лис
 	 for(byte iy=0; iy<Rows; iy++)
	  for(byte ix=0; ix<Columns; ix++) {
	   cells_state[ix][iy]=-1;
	   fox_field[ix][iy]=false;
	  }
	 free_rows=new boolean[Rows];
	 free_columns=new boolean[Columns];
	 Random rand=new Random();
	 // The modulus equals the free cells left. On an 80-cell field the third fox (count 2) picks
	 // among 78.
	 for(byte count=0; count < fox_total; count++) setFox((byte)(Math.abs(rand.nextInt()) % (Rows*Columns-count)));
	 opened=0;
	 step=step_limit;
	}


	public boolean MakeFire(byte x, byte y) { // Выстрел по координатам. Возвращает true - лиса убита, false - лиса не убита
	 // Shooting an opened cell, or shooting with no steps left, costs no step.
	 if(cells_state[x][y]!=-1 || step<=0)  return false; else step--;
	 if(fox_field[x][y]) { opened++; cells_state[x][y]=100; return true; }
	 byte count=0;
	 // The shot cell holds no fox at this point, so it is never counted twice. With 9 foxes the
	 // sum fits one digit.
	 for(byte ix=0; ix<Columns; ix++) if(fox_field[ix][y]) count++;
	 for(byte iy=0; iy<Rows; iy++) if(fox_field[x][iy]) count++;
	 // An empty line makes getCell show every unopened cell of this row and column as blank.
	 if(count==0) {
	  free_columns[x]=true;
	  free_rows[y]=true; }
	 cells_state[x][y]=count;
	 return false;
	}

	public char getFoxCount() { // Получить количество незастреленных лис
	 // The single-digit result relies on fox_total being at most 9.
	 return (char)('0'+fox_total-opened); 
	}

	public byte getStepLimit() { // Получить лимит ходов
	 return step; 
	}

	public char getCell(byte x, byte y) { // Возвращает состояние ячейки игрового поля (символом 'F' - лиса, цифра - открытая ячейка, ' ' - ячейка на линии без лис)
	 if(cells_state[x][y]==100) return 'F';
 	 if(cells_state[x][y]!=-1) return (char)('0'+cells_state[x][y]);
	 if(free_columns[x] || free_rows[y]) return ' ';
	 else return '*';        // ('*' - неоткрытая ячейка игрового поля)
	}

}
