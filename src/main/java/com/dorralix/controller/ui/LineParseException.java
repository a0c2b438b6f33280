package com.dorralix.controller.ui;

/**
 * A help-file format error that carries the 1-based line number where it occurred.
 */
public class LineParseException extends Exception {
	private int line;
	
	public LineParseException(String message, int line) {
		super(message);
		this.line = line;
	}
	
	public int getLine() { return line; }
	
   @Override
   public String getMessage() {
   	// For example, "Fatal error: ... at line 12".
   	return super.getMessage() + " at line " + line;
   }
}
