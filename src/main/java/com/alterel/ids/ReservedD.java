/*
 * Declares an empty final class with no fields or methods; instances remain possible through the
 * implicit public constructor.
 */
package com.alterel.ids;

public final class ReservedD 
{
}
