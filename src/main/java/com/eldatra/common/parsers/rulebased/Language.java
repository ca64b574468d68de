package com.eldatra.common.parsers.rulebased;

/**
 * The languages that the date and author rules are written for.
 */
public enum Language
{
    /**
     * ENGLISH_US reads "05/06" month first, ENGLISH_UK day first.
     */
    ENGLISH_US,
    ENGLISH_UK,
    FRENCH,
    DANISH,
    ITALIAN,
    SPANISH,
    GERMAN,
    TURKISH
}
