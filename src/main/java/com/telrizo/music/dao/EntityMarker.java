/*
 * Declares a generic interface with no methods, only type parameters M and K.
 */
package com.telrizo.music.dao;

public interface EntityMarker<M, K> {
}
