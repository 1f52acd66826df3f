/*
 * Declares an empty class with no fields or methods.
 */
package com.valbevan.mdklogic;

public class MDK_SensorStatus {
}
