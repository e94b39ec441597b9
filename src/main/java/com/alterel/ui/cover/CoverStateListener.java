/*
 * Package-private marker interface with no methods.
 */
package com.alterel.ui.cover;

interface CoverStateListener {
}
