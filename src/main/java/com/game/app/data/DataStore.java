/*
 * Static, index-addressed vectors of strings, numbers, flags, int arrays, Grid records and names,
 * shared program-wide. The vectors are public, so they are filled directly; the typed getters read
 * them back by position, and clear() empties them.
 */
package com.game.app.data;

import java.util.Vector;

public final class DataStore
{
    public static Vector<String> strings = new Vector<String>();
    public static Vector<Integer> ints = new Vector<Integer>();
    public static Vector<Short> shorts = new Vector<Short>();
    public static Vector<Byte> bytes = new Vector<Byte>();
    public static Vector<Boolean> booleans = new Vector<Boolean>();
    public static Vector<int[]> intArrays = new Vector<int[]>();

    public static Vector<Grid> records = new Vector<Grid>();

    public static Vector<Integer> grids = new Vector<Integer>();
    public static Vector<String> names = new Vector<String>();

    /**
     * Reads by position with Vector.elementAt, so an index below zero or past the end throws
     * ArrayIndexOutOfBoundsException; the other getters behave the same.
     */
    public static String getString(int index)
    {
        if ((strings.size() > 0) && (index >= 0))
            strings.size();
        return strings.elementAt(index);
    }
    /**
     * Unboxes the stored Integer, so a null element throws NullPointerException; getBoolean does
     * the same.
     */
    public static int getInt(int index)
    {
        if ((ints.size() > 0) && (index >= 0))
            ints.size();
        return ints.elementAt(index).intValue();
    }

    public static int[] getIntArray(int index)
    {
        if ((intArrays.size() > 0) && (index >= 0))
            intArrays.size();
        return intArrays.elementAt(index);
    }

    public static boolean getBoolean(int index)
    {
        if ((booleans.size() > 0) && (index >= 0))
            booleans.size();
        return booleans.elementAt(index).booleanValue();
    }

    /**
     * Empties every vector here except grids, which keeps its contents.
     */
    public static void clear()
    {
    	DataStore.strings.clear();
    	DataStore.ints.clear();
    	DataStore.shorts.clear();
    	DataStore.bytes.clear();
    	DataStore.booleans.clear();
    	DataStore.intArrays.clear();
    	DataStore.records.clear();
    	DataStore.names.clear();
    }
}
