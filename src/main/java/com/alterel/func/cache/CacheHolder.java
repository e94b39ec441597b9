/*
 * Package-private class with no fields, constructors or methods of its own.
 */
package com.alterel.func.cache;

class CacheHolder {
}
