/*
 * Plain record of a type, a source, x and y, and a time.
 */
package unnamed;

class Cell {
	byte type;
	byte source;
	short x;
	short y;
	int time;

	private Cell() {}

	Cell(Cell other) {
		this();
	}
}
