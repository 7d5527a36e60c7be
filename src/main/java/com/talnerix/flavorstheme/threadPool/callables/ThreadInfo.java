/*
 * Declares an empty class with no fields or methods.
 */
package com.talnerix.flavorstheme.threadPool.callables;

public class ThreadInfo {
}
