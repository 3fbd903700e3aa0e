/*
 * Collision categories as distinct single-bit flags, from 0x0001 to 0x0100. Any set of them can be
 * ORed into one int and tested with AND.
 */
package com.pellazo.catchthethieves.physics;

public class Category {
    public static final int HERO = 0x0001;
    public static final int THIEF = 0x0002;
    public static final int GROUND = 0x0004;
    public static final int COIN = 0x0008;
    public static final int OBSTACLE = 0x0010;
    public static final int DANGEROUS_ITEM = 0x0020;
    public static final int COLLECTIBLE_ITEM = 0x0040;
    public static final int POWER_UP = 0x0080;
    public static final int COIN_COLLECTOR = 0x0100;

}
