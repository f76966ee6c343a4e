/*
 * Interface with no methods, taken as the handler by addMapListeners.
 */
package com.meituan.mmp.lib.map;

interface MapEventHandler {
}
