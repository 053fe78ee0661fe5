/*
 * Stand-in for the FancyAlertDialog library (com.shashank.sony.fancydialoglib): whether the dialog
 * shows its icon.
 */
package com.shashank.sony.fancydialoglib;

public enum Icon {
    Visible
}
