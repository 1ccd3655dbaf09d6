/*
 * Generic interface with no methods; BaseAdapter stores one for subclasses.
 */
package com.telrizo.controlmoduel.base;

public interface OnListItemViewClickListener<T> {
}
