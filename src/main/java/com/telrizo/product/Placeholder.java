/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.telrizo.product;

class Placeholder {
}
