/*
 * Two callbacks, one for each ConfirmDialog button.
 */
package com.evvevik.kingston.accountpage.controller;

/**
 * Handed to ConfirmDialog by its caller: told which button was pressed.
 */
public interface ConfirmController {

	void onConfirm();

	void onCancel();
}
