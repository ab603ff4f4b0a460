package com.fensatia.channel.game.callback;

/**
 * Reads the first line of the bzyouxiprovider asset, plain text "appId|appKey|gameUrl".
 */
public class ConfigReader {

    /**
     * This only trims the line. It does not split on '|', and a null line throws
     * NullPointerException.
     */
    public static String parseLine(String line) {
        return line.trim();
    }
}
