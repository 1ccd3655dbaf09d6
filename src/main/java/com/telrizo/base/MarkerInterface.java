package com.telrizo.base;

/**
 * Declares no methods; it only marks a type.
 */
public interface MarkerInterface {
}
