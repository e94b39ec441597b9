/*
 * Empty package-private class; it has no fields, methods or behaviour.
 */
package com.alterel.cloudconfig;

class CloudConfigStub {
}
