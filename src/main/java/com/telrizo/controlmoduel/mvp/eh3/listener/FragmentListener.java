package com.telrizo.controlmoduel.mvp.eh3.listener;

/**
 * Base of the EH3 model callbacks.
 */
public interface FragmentListener {
}
