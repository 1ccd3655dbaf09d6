/*
 * Declares a package-private class with no fields or methods.
 */
package com.telrizo.controlmoduel.views;

class EmptyStub {
}
