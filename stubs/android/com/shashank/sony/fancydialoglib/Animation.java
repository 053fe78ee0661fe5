/*
 * Stand-in for the FancyAlertDialog library (com.shashank.sony.fancydialoglib), which no registry
 * serves: how the dialog enters the screen.
 */
package com.shashank.sony.fancydialoglib;

public enum Animation {
    POP
}
