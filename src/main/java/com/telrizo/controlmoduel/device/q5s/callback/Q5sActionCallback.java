/*
 * Lets a listener know that DecodeItemController has just applied check states from a reply.
 */
package com.telrizo.controlmoduel.device.q5s.callback;

public interface Q5sActionCallback extends Q5sBaseCallback{
    public void onDecodeChanged();  //decode状态改变
}
