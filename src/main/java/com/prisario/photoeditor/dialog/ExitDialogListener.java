package com.prisario.photoeditor.dialog;

/**
 * The listener handed to DialogExit; no callback of it is called.
 */
public interface ExitDialogListener {
}
