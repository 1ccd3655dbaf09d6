/*
 * Declares sending raw command bytes and building them from a command code plus arguments.
 */
package bluetooth.command;

public abstract class CommandSender
{
    public abstract void sendCommand ( byte[] command );

    public abstract < T > byte[] buildSendCommand ( int command , T... msgs );
}
