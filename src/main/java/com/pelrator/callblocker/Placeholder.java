/*
 * Declares an empty final class with no members or behavior.
 */
package com.pelrator.callblocker;

public final class Placeholder {
}
