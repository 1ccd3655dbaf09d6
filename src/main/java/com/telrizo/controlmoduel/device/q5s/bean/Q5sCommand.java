/*
 * Holds one parsed reply as two strings, a command type and its payload, both filled by
 * BaseCommandController.parseResponse.
 */
package com.telrizo.controlmoduel.device.q5s.bean;

public class Q5sCommand {
    public String commandType;
    public String payLoadMsg;

    @Override
    public String toString() {
        return "Q5sCommand{" +
                "commandType='" + commandType + '\'' +
                ", payLoadMsg='" + payLoadMsg + '\'' +
                '}';
    }
}
