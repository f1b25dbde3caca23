/*
 * Three video levels; the constants carry no data or behaviour.
 */
package com.welvarex.ui.enums;

public enum VideoType {
    NO, LOW, HIGH
}
