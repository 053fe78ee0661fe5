/*
 * Stand-in for the FancyAlertDialog library (com.shashank.sony.fancydialoglib): a button's action.
 */
package com.shashank.sony.fancydialoglib;

public interface FancyAlertDialogListener {
    void OnClick();
}
