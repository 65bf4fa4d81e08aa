/*
 * Declares six string constants, each computed once by StringDecoder.decode when the class loads,
 * alongside whatever it inherits from AdUnitIds.
 */
package com.evlara.android;

public class AdConstants extends AdUnitIds {
    public static final String keyValueA = StringDecoder.decode("", "");
    public static final String keyValueB = StringDecoder.decode("", "");
    public static final String keyValueC = StringDecoder.decode("", "");
    public static final String keyValueD = StringDecoder.decode("", "");
    public static final String keyValueE = StringDecoder.decode("", "");
    public static final String keyValueF = StringDecoder.decode("", "");
}
