/*
 * An empty public class with no declared fields or methods.
 */
package com.alterel.func.cache;

public class CachePlaceholder {
}
