/*
 * Supplies a Printer instance.
 */
package com.yy.logging;

public interface PrinterProvider {

	Printer getPrinter();
}
