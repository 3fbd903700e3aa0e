/*
 * Lists six item kinds as plain enum constants with no attached data or behaviour.
 */
package com.pellazo.catchthethieves.items;

public enum Item 
{
	BRICK,
	BOMB,
	ZAP_BOMB,
	ENERGY_DRINK,
	STOLEN_ITEM,
	SHURIKEN
}
