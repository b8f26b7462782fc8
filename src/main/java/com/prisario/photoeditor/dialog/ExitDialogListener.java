package com.prisario.photoeditor.dialog;

/** Handed to DialogExit, which only dismisses itself; nothing is called on it. */
public interface ExitDialogListener {
}
