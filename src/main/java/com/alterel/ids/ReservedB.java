/*
 * Declares an empty final class with no members; its implicit public constructor still allows
 * instances.
 */
package com.alterel.ids;

public final class ReservedB {
}
