/*
 * Splits confirm from close, so the caller can clean up on every close, whether confirmed or not.
 */
package com.evvevik.kingston.accountpage.controller;

/**
 * Handed to OrderDetailDialog by its caller: told of confirm, and of every close.
 */
public interface OrderDetailController {

	void onConfirm();

	void onClose();
}
