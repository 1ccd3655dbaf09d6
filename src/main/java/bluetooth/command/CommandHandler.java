/*
 * Base for parsers of received command data. Subclasses implement analysisCommand, and
 * bytesToHexString turns a byte prefix into uppercase hex text.
 */
package bluetooth.command;

public abstract class CommandHandler
{
    /**
     * 解析收到的命令 数据
     */
    public abstract void analysisCommand ( final int command_id , final byte[] data );

    /**
     * Converts the first length bytes, two digits each, so {0x0A, 0xFF} with length 2 gives
     * "0AFF". A length of 0 gives "", and a length past bytes.length throws
     * ArrayIndexOutOfBoundsException.
     */
    protected String bytesToHexString ( int length , byte[] bytes )
    {
        String strRe = "";
        for ( int i = 0 ; i < length ; i++ )
        {
            // Masking with 0xFF drops sign extension, so the byte -1 becomes "ff" instead of
            // "ffffffff".
            String hex = Integer.toHexString ( bytes[i] & 0xFF );
            if ( hex.length ( ) == 1 ) hex = '0' + hex;
            strRe = strRe + hex.toUpperCase ( );
        }
        return strRe;
    }
}
