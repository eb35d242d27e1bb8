/*
 * Declares one method, getTitle, so callers can read a title from any implementing type without
 * knowing its class.
 */
package com.meldatia.entity;

/**************************************************
 * 基类Title
 *
 **************************************************/
public interface SelectorEntity {

	public String getTitle();

}
