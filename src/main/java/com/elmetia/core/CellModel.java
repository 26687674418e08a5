package com.elmetia.core;

/**
 * A model shown in a list cell.
 */
public interface CellModel {
	/**
	 * The model's id as a string.
	 */
	String getId();
}
