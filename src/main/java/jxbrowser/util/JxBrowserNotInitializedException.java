/*
 * Signals that no engine is running; create wraps it in a RuntimeException.
 */
package jxbrowser.util;

public class JxBrowserNotInitializedException extends Exception {
}
