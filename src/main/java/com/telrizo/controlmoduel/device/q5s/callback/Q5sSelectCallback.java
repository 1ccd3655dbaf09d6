/*
 * Receives the position SelectController reports, which is one less than the number in the reply.
 */
package com.telrizo.controlmoduel.device.q5s.callback;

public interface Q5sSelectCallback extends Q5sBaseCallback{
    public void onSelected(int position);
}
