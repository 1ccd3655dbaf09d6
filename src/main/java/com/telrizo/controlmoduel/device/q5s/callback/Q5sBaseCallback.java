/*
 * Empty marker type that bounds the callback type parameter of BaseCommandController.
 */
package com.telrizo.controlmoduel.device.q5s.callback;

public interface Q5sBaseCallback {
}
