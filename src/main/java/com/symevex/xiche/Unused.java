/*
 * Declares an empty final class with no members.
 */
package com.symevex.xiche;

public final class Unused {
}
