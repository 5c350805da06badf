/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.welvevik.llevameconductor;

public class GpsIntentService {
}
