/*
 * A package-private class with no fields or methods.
 */
package com.alterel.ui.widget;

class EmptyStub {
}
