package com.dallatia.camviewplus.uisdk.timebar;

/**
 * Mark on a time ruler.
 * 
 */
public final class ScaleMark {
	/**
	 * Offset of span from the start.
	 */
	float offset;
	
	/**
	 * Is Big mark(with accompanied time text) or not.
	 */
	boolean keyScale;
	
	/**
	 * Time shown by the mark.
	 */
	long labelTime;
	
	/**
	 * Index of the mark from the start.
	 */
	long index;
}
