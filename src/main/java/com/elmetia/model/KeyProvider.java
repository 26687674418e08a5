/*
 * Declares one method that supplies a string key.
 */
package com.elmetia.model;

public interface KeyProvider {

	public String getKey();
}
