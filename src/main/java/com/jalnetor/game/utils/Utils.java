/*
 * Parses comma-separated number lists, and slash-separated rows of them, from strings, and offers
 * small helpers for logging, float comparison and readable time text.
 */
package com.jalnetor.game.utils;

import com.badlogic.gdx.Gdx;

import java.math.BigDecimal;

public class Utils {
    private static final float EPSILON = 0.00001f;

    /**
     * Splits on commas only, so "4,8,15" gives {4, 8, 15}. String.split drops trailing empty
     * fields, so "4,8," gives {4, 8}. An empty string, or a field with spaces, throws
     * NumberFormatException.
     */
    public static int[] stringToIntArray(String data){
        String[] elements = data.split(",");
        int[] result = new int[elements.length];
        for(int i = 0; i < elements.length; i++)
            result[i] = Integer.valueOf(elements[i]);
        return result;
    }

    public static long[] stringToLongArray(String data){
        String[] elements = data.split(",");
        long[] result = new long[elements.length];
        for(int i = 0; i < elements.length; i++)
            result[i] = Long.valueOf(elements[i]);
        return result;
    }

    public static BigDecimal[] stringToBigDecimalArray(String data){
        String[] elements = data.split(",");
        BigDecimal[] result = new BigDecimal[elements.length];
        for(int i = 0; i < elements.length; i++)
            result[i] = new BigDecimal(elements[i]);
        return result;
    }

    /**
     * "1,2/3,4" yields {{1,2},{3,4}}. A row shorter than the first throws
     * ArrayIndexOutOfBoundsException, and extra values in longer rows are ignored.
     */
    public static BigDecimal[][] stringTo2dBigDecimalArray(String data){
        String[] rows       = data.split("/");
        String[] columns    = rows[0].split(",");
        BigDecimal[][] result = new BigDecimal[rows.length][columns.length];
        for(int i = 0; i < rows.length; i++){
            String[] rowValues = rows[i].split(",");
            // every row is read with the column count of the first row
            for(int j = 0; j < columns.length; j++)
                result[i][j] = new BigDecimal(rowValues[j]);
        }
        return result;
    }

    public static void log(Object object, String message){
        Gdx.app.log(object.getClass().getName(), message);
    }

    public static boolean isEqual(float x, float y){
        return Math.abs(x - y) < EPSILON;
    }

    /**
     * Fractions are truncated and smaller units are dropped: 3725.9 gives "1h 2m", 125 gives "2m"
     * and 59.9 gives "59s".
     */
    public static String formatTime(float timeInSeconds){
        int seconds = (int) timeInSeconds;
        int minutes = seconds / 60;
        int hours = minutes / 60;
        int mins = minutes - hours * 60;
        if(hours > 0) return hours + "h " + mins + "m";
        else if(minutes > 0) return minutes + "m";
        else return seconds + "s";
    }

}
