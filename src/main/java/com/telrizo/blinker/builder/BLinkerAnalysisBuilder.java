/*
 * Decodes text packets that arrive over a remote link and hands each one to the requester or
 * provider held by the shared BLinkerControlImpl singleton. analysisCommand is the entry point: it
 * reads a four-character command and a hex packet size, sends the cover-image command to
 * analysisImageData, and passes the remaining body to analysis. Commands beginning with "a" are
 * replies that go to the requester, and the other commands are requests that go to the provider.
 * List and cover requests go through providerSendData, which reads a hex start position first.
 * Most numeric fields in bodies are hexadecimal.
 */
package com.telrizo.blinker.builder;

import android.util.Log;

import bluetooth.command.CommandHandler;

import com.telrizo.blinker.impl.BLinkerControlImpl;
import com.telrizo.blinker.server.FLBaseServer;
import com.telrizo.music.FiiOApplication;
import com.telrizo.music.db.bean.Song;
import com.telrizo.music.util.PlayListManager;

public class BLinkerAnalysisBuilder extends CommandHandler {
    private static final String TAG = "BLinkerAnalysisBuilder";
    private static final boolean DEBUG = false;

    private FLBaseServer manager;

    public BLinkerAnalysisBuilder(FLBaseServer manager) {
        this.manager = manager;
    }

    private void analysis(String command, String msg) {
        // Drops the packet unless this side is requesting or providing, and unless each active
        // role has its handler object set; when both roles are active, both must be set.
        if (BLinkerControlImpl.getInstant().isRequesting() || BLinkerControlImpl.getInstant().isProviding()){
            if (BLinkerControlImpl.getInstant().isRequesting()){
                if (BLinkerControlImpl.getInstant().getbLinkerRequester() == null)
                    return;
            }
            if (BLinkerControlImpl.getInstant().isProviding()){
                if (BLinkerControlImpl.getInstant().getbLinkerProvider() == null)
                    return;
            }
        }else {
            return;
        }
        switch (command) {
            // list and cover requests, answered by the provider
            case "0401":
            case "0402":
            case "0403":
            case "0404":
            case "0407":
            case "0405":
            case "0406":
            case "0412":
            case "0413":
            case "0414":
            case "0415":
            case "0408":
            case "0203":
                providerSendData(command, msg);
                break;
            // reply from client
            case "a401":
            case "a402":
            case "a403":
            case "a404":
            case "a407":
            case "a405":
            case "a406":
            case "a412":
            case "a413":
            case "a414":
            case "a415":
            case "a408":
                // A reply body starts with a four-digit hex item count. If parsing fails, the
                // count stays 0, and the reply is logged and dropped. For example, a body of
                // "0003..." gives 3 items, and everything after those four characters is handed
                // on.
                int listCount = 0;
                try {
                    listCount = getIntegerInfo(msg, 0, 4);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (listCount <= 0) {
                    Log.e(TAG, "analysisCommand listCount : " + listCount + " unSupported !!!");
                    break;
                }
                msg = msg.substring(4);
                BLinkerControlImpl.getInstant().getbLinkerRequester().onUpdateList(msg, command, listCount);
                break;
            case "a501":
                BLinkerControlImpl.getInstant().getbLinkerRequester().onUpdateBLinkerSetting(msg);
                break;
            case "a503":
                // Parsed as decimal, unlike the hex values around it.
                BLinkerControlImpl.getInstant().getbLinkerRequester().onUpdateSettingMemoryPlayType(Integer.valueOf(msg));
                break;
            case "a202":
                BLinkerControlImpl.getInstant().getbLinkerRequester().onUpdatePlayingInfo(msg);
                break;
            case "a425":
                BLinkerControlImpl.getInstant().getbLinkerRequester().onCreatePlayList(Integer.valueOf(msg,16));
                break;
            case "a435":
                BLinkerControlImpl.getInstant().getbLinkerRequester().onAddSongToPlayListCallback(Integer.valueOf(msg,16));
                break;
            case "a445":
                BLinkerControlImpl.getInstant().getbLinkerRequester().onAddSongToMyLoveCallback(Integer.valueOf(msg,16));
                break;
            case "a502":
                BLinkerControlImpl.getInstant().getbLinkerRequester().updateCurrentVolume(Integer.valueOf(msg,16));
                break;
            case "0501":
                BLinkerControlImpl.getInstant().getbLinkerProvider().sendBLinkerSetting();
                break;
            case "0511":
                // The body holds two four-digit hex fields, play type then play speed; for
                // example, "00010002" gives 1 and 2.
                int playType = Integer.parseInt(msg.substring(0, 4),16);
                int playSpeed = Integer.parseInt(msg.substring(4,8),16);
                BLinkerControlImpl.getInstant().getbLinkerProvider().receiveSetting(playType,playSpeed);
                break;
            case "0201":
                BLinkerControlImpl.getInstant().getbLinkerProvider().receiveMediaControl(Integer.valueOf(msg));
                break;
            case "0202":
                // Answered locally from the media player service: the playing song, whether it is
                // loved (false when no song is playing) and the play state are sent back through
                // the provider.
                Song song = FiiOApplication.getMediaPlayerService().getPlayingSong();
                boolean isLove = false;
                if (song != null)
                    isLove = PlayListManager.getInstant().isLove(song);
                int playingState = FiiOApplication.getMediaPlayerService().getPlayState();
                BLinkerControlImpl.getInstant().getbLinkerProvider().sendPlayingInfo(song,isLove,playingState);
                break;
            case "0102":
                // playType is reused as a scratch variable for each single hex value parsed below,
                // including durations and volumes.
                playType = Integer.valueOf(msg,16);
                BLinkerControlImpl.getInstant().getbLinkerProvider().receivePlayMode(playType);
                break;
            case "a102":
                playType = Integer.valueOf(msg,16);
                BLinkerControlImpl.getInstant().getbLinkerRequester().onUpdatePlayMode(playType);
                break;
            case "a103":
                playType = Integer.valueOf(msg,16);
                BLinkerControlImpl.getInstant().getbLinkerRequester().onUpdateDuration(playType);
                break;
            case "0100":
                // The body holds a four-hex-digit start position, then a four-hex-digit play
                // speed, then the rest as a type string of any length.
                int startPosition = Integer.parseInt(msg.substring(0, 4),16);
                playSpeed = Integer.parseInt(msg.substring(4,8),16);
                String type = msg.substring(8);
                BLinkerControlImpl.getInstant().getbLinkerProvider().play(startPosition, playSpeed,type);
                break;
            case "0101":
                // A four-hex-digit play type, followed by a string passed on unchanged.
                playType = Integer.parseInt(msg.substring(0, 4),16);
                BLinkerControlImpl.getInstant().getbLinkerProvider().playAll(playType, msg.substring(4));
                break;
            case "0103":
                startPosition = Integer.parseInt(msg,16);
                BLinkerControlImpl.getInstant().getbLinkerProvider().seek(startPosition);
                break;
            case "0104":
                playType = Integer.parseInt(msg,16);
                // The flag is true only for a hex value of exactly 1.
                BLinkerControlImpl.getInstant().getbLinkerProvider().onSetPlayingSongLove(playType == 1);
                break;
            case "0425":
                BLinkerControlImpl.getInstant().getbLinkerProvider().receiveCreatePlayList(msg);
                break;
            case "0435":
                BLinkerControlImpl.getInstant().getbLinkerProvider().receiveAddPlayingSongToPlayList(msg);
                break;
            case "0445":
                // Passes null in place of the list name to the same provider method that handles
                // 0435.
                BLinkerControlImpl.getInstant().getbLinkerProvider().receiveAddPlayingSongToPlayList(null);
                break;
            case "0502":
                playType = Integer.valueOf(msg,16);
                BLinkerControlImpl.getInstant().getbLinkerProvider().receiveVolumeUpdate(playType);
                break;
            case "a601":
                BLinkerControlImpl.getInstant().getbLinkerRequester().onUpdateAfterScan();
                break;
            case "a602":
                playType = Integer.valueOf(msg,16);
                BLinkerControlImpl.getInstant().getbLinkerRequester().onReceiveMountEvent(playType);
                break;
            // Unknown commands are ignored without logging.
            default:
                break;
        }
    }

    private void analysisImageData(byte[] buffer){
        // A cover packet has a 16-character header made of four four-character fields: the
        // command, the total size in hex including the header, the page number and the page count.
        if (buffer.length < 16) {
            Log.e(TAG, "analysisImageData buffer length : " + buffer.length + " unSupported !!!");
            return;
        }
        String buff = new String(buffer);
        // Checked again because the string is decoded with the default charset, and its length can
        // differ from the byte count.
        if (buff.length() < 16) {
            Log.e(TAG, "analysisImageData header unSupported !!!");
            return;
        }
        String type = buff.substring(0, 4); // command
        String dataSizeHex = buff.substring(4,8); //size
        String pageNumHex = buff.substring(8,12);
        String pageCountHex = buff.substring(12,16);
        int dataSize;
        int pageNum;
        int pageCount;
        try {
            dataSize = Integer.valueOf(dataSizeHex,16);
            pageNum = Integer.valueOf(pageNumHex,16);
            pageCount = Integer.valueOf(pageCountHex,16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // dataSize includes the header, so it must be at least 16 and fit in the received buffer.
        // For example, a size field of "0100" (256) copies bytes 16 to 255, a payload of 240
        // bytes.
        if (dataSize < 16 || dataSize > buffer.length) {
            Log.e(TAG, "analysisImageData dataSize : " + dataSize + ",length : " + buffer.length + " unSupported !!!");
            return;
        }

        byte[] data = new byte[dataSize - 16];
        System.arraycopy(buffer, 16,data,0,dataSize - 16);
        // Only the requester receives cover pages; if there is no requester, the data is dropped.
        if (BLinkerControlImpl.getInstant().getbLinkerRequester() == null)
            return;
        BLinkerControlImpl.getInstant().getbLinkerRequester().onUpdatePlayingCoverData(data,pageNum,pageCount);
    }

    /**
     * Parses msg[start, end) as a hexadecimal number.
     */
    private int getIntegerInfo(String msg, int start, int end) {
        // Throws StringIndexOutOfBoundsException when msg is shorter than end, and
        // NumberFormatException when the slice is not hex; both callers catch these.
        String info = msg.substring(start, end);
        return Integer.valueOf(info, 16);
    }

    /**
     * provider send data with command
     */
    private void providerSendData(String command, String msg) {
        // Same role checks as in analysis.
        if(!BLinkerControlImpl.getInstant().isRequesting() && !BLinkerControlImpl.getInstant().isProviding())
            return;
        if (BLinkerControlImpl.getInstant().isRequesting()){
            if (BLinkerControlImpl.getInstant().getbLinkerRequester() == null)
                return;
        }
        if (BLinkerControlImpl.getInstant().isProviding()){
            if (BLinkerControlImpl.getInstant().getbLinkerProvider() == null)
                return;
        }
        // Every list or cover request body starts with a four-digit hex start position; for
        // example, "0010" gives 16. Each list sender receives 960 as its last argument.
        String start = msg.substring(0, 4);
        int position = Integer.valueOf(start, 16);
        switch (command) {
            case "0401":
                BLinkerControlImpl.getInstant().getbLinkerProvider().sendAllSongByPosition(position, 960);
                break;
            case "0402":
                BLinkerControlImpl.getInstant().getbLinkerProvider().sendArtistByPosition(position, 960);
                break;
            case "0403":
                BLinkerControlImpl.getInstant().getbLinkerProvider().sendAlbumByPosition(position, 960);
                break;
            case "0404":
                BLinkerControlImpl.getInstant().getbLinkerProvider().sendStyleByPosition(position, 960);
                break;
            case "0407":
                BLinkerControlImpl.getInstant().getbLinkerProvider().sendRecentAddSongByPosition(position, 960);
                break;
            case "0405":
                BLinkerControlImpl.getInstant().getbLinkerProvider().sendPlayListByPosition(position, 960);
                break;
            case "0406":
                BLinkerControlImpl.getInstant().getbLinkerProvider().sendCurList(position, 960);
                break;
            case "0412":
                // Name-based requests carry the name after the four position characters.
                msg = msg.substring(4);
                BLinkerControlImpl.getInstant().getbLinkerProvider().sendArtistSongByNameAndPosition(msg, position, 960);
                break;
            case "0413":
                msg = msg.substring(4);
                BLinkerControlImpl.getInstant().getbLinkerProvider().sendAlbumSongByNameAndPosition(msg, position, 960);
                break;
            case "0414":
                msg = msg.substring(4);
                BLinkerControlImpl.getInstant().getbLinkerProvider().sendStyleSongByNameAndPosition(msg, position, 960);
                break;
            case "0415":
                msg = msg.substring(4);
                BLinkerControlImpl.getInstant().getbLinkerProvider().sendPlayListSongByListName(msg, position, 960);
                break;
            case "0408":
                msg = msg.substring(4);
                BLinkerControlImpl.getInstant().getbLinkerProvider().sendFolderItemByPosition(msg, position, 960);
                break;
            case "0203":
                // For the cover request, the parsed value is the only argument to
                // sendPlayingCover.
                BLinkerControlImpl.getInstant().getbLinkerProvider().sendPlayingCover(position);
                break;
        }
    }

    /**
     * Left-pads the hex form of value with zeros to exactly size characters, and returns null when
     * it is already longer. For example, 26 with size 4 gives "1a" and then "001a", while 0x12345
     * with size 4 gives null. A negative value gives eight hex digits, so it fits only when size
     * is at least 8.
     */
    public static String toHexStringSubZero(int value, int size) {
        StringBuilder result = new StringBuilder(Integer.toHexString(value));
        int rsLength = result.length();
        if (rsLength > size) {
            Log.e(TAG, "toHexStringSubZero  size is over limit !!!");
            return null;
        }
        int restLength = size - rsLength;
        for (int i = 0; i < restLength; i++) {
            result.insert(0, "0");
        }
        return result.toString();
    }

    /**
     * Packet layout: 4 chars of command, 4 hex chars of packet size, then the data up to the packet size.
     */
    @Override
    public void analysisCommand(int type, byte[] buffer) {
        // A type of 0 is treated as an empty read; the method does not otherwise use type.
        if (type == 0 || buffer == null) {
            Log.e(TAG, "analysisCommand , bytes is 0 or buffer is null !!!");
            return;
        }
        String buff = new String(buffer);
        if (buff.length() < 4) {
            return;
        }
        String command = buff.substring(0, 4); // command
        // Cover data is handled before the size field is read because its header has a different
        // layout and its size is not capped at 1024.
        if (command.equals("a204")){
            analysisImageData(buffer);
            return;
        }
        // A size field that fails to parse stays 0, and the range check below rejects it.
        int packetSize = 0;
        try {
            packetSize = getIntegerInfo(buff, 4, 8); //size
        } catch (Exception e) {
            e.printStackTrace();
        }
        // packetSize counts the whole packet, including the 8 header characters. For
        // "0401000c0000", the size 0x000c = 12 gives a body of substring(8, 12) = "0000".
        if (packetSize < 4 || packetSize > 1024) {
            Log.e(TAG, "analysisCommand packetSize unSupported !!!");
            return;
        }
        try {
            // The catch also covers parse and null errors raised inside analysis and its handlers,
            // so a malformed body is logged instead of being thrown to the caller.
            analysis(command, buff.substring(8, packetSize));
        }catch (Exception e){
            Log.e(TAG, "analysisCommand: out of bounds packetsize : " + packetSize + ",length : " + buff.length() + " and + 8");
            e.printStackTrace();
        }
    }

}
