// Stand-in for HTextView's animation types.
package com.hanks.htextview;

public enum HTextViewType {
    SCALE, EVAPORATE, FALL, PIXELATE, ANVIL, SPARKLE, LINE, TYPER, RAINBOW
}
