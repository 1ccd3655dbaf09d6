/*
 * Reports either a row's checkbox toggle, with its item and position, or a plain item click.
 */
package com.telrizo.listeners;

public interface ItemCallback<T> {
    void onItemCheckedChanged(boolean isChecked, T obj, int position);
    void onItemClick(T obj);
}
