/*
 * Declares an empty interface with no methods to implement.
 */
package com.valbevan.mdklogic;

public interface MDK_RecordListener {
}
