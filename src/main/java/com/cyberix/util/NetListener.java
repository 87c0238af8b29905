/*
 * An interface with no methods; NetTask keeps one as its listener.
 */
package com.cyberix.util;

public interface NetListener {
}
