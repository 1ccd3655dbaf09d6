/*
 * Contract: build command bytes from a type code, and send raw bytes.
 */
package com.telrizo.controlmoduel.command;

public abstract class SendCommandBase {
    public abstract void sendCommand(byte[] bytes);
    public abstract <T> byte[] buildCommand(int type,T...objects);
}
