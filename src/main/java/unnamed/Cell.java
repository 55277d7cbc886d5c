package unnamed;

class Cell {
	byte rankByte;
	byte suitByte;
	short xShort;
	short yShort;
	int flagsInt;

	private Cell() {}

	Cell(Cell other) {
		this();
	}
}
