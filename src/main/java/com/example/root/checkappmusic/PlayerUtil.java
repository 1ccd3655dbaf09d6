/*
 * Static helpers for the playback path. They include tables mapping a source sample rate to the
 * rate a given output path plays at, byte-level resampling that duplicates or drops whole 8-byte
 * frames by the ratio of two rates, and byte rearrangements for channel and sample-width changes.
 * The class also holds the message codes that MediaEventHandler and PlaybackProgressHandler switch
 * on. getRateInt and the buffer-filling GetResampleBuffer overload work as a pair: the code
 * returned by the first selects the branch of the second, and the caller must size the destination
 * array from that code.
 */
package com.example.root.checkappmusic;

/*
* 既有LHDC又有M11重采样
* */
public class PlayerUtil {
    /**
     * Format and decode-mode codes; no method in this class reads them.
     */
    public static final int
            ENCODING_DSD_16bit = 20,
            ENCODING_DSD_32bit = 21,
            ENCODING_M11_PCM_32BIT = 22,
            ENCODING_PCM_32BIT = 10,
            Encoding_dsd64 = 7,
            Encoding_dsd128 = 8,
            Encoding_dsd256 = 9,
            AudioDecodeFormat_NORMAL = 0,
            AudioDecodeFormat_HARWARE_DSD = 1,
            AudioDecodeFormat_D2P = 2,
            AudioDecodeFormat_DOP = 3,
            AudioDecodeFormat_LHDC_D2P = 4,
            AudioDecodeFormat_LHDC_SRC = 5,
            AudioDecodeFormat_NATIVE_DSD = 6;
    public static final int GAPLESS = 333;
    /**
     * 128 * 1024 = 131072 bytes.
     */
    public static final int BufferSizeMax_DSD = 128 * 1024;
    /**
     * Message codes carried in Message.what. MediaEventHandler handles a subset and logs the rest,
     * such as MEDIA_SKIPPED or MEDIA_INFO, as unknown.
     */
    public static final int MEDIA_NOP = 0; // interface test message
    public static final int MEDIA_PREPARED = 1;
    public static final int MEDIA_PLAYBACK_COMPLETE = 2;
    public static final int MEDIA_BUFFERING_UPDATE = 3;
    public static final int MEDIA_SEEK_COMPLETE = 4;
    public static final int MEDIA_SET_VIDEO_SIZE = 5;
    public static final int MEDIA_STARTED = 6;
    public static final int MEDIA_PAUSED = 7;
    public static final int MEDIA_STOPPED = 8;
    public static final int MEDIA_SKIPPED = 9;
    public static final int MEDIA_TIMED_TEXT = 99;
    public static final int MEDIA_ERROR = 100;
    public static final int MEDIA_INFO = 200;
    public static final int MEDIA_SUBTITLE_DATA = 201;
    public static final int MEDIA_PLAYER_PREPARE_OK = 111;
    public static final int PLAY_MSG = 10;
    public static final int RESUME_MSG = 11;
    public static final int SACD_PLAY_MSG = 12;
    public static final int SACD_RESUME_MSG = 13;
    public static final int GETBUFFER_MSG_1 = 14;
    public static final int GETBUFFER_MSG_FLOAT = 15;
    public static final int LHDC_MSG = 16;
    public static final int LHDC_RESUME_MSG = 17;
    public static final int DST_PLAY_MSG = 18;
    public static final String GETBUFFER_MSG = "GetBufferMsg";

    /**
     * Only the ratio bitDepthReSample / bitDepth selects the behaviour. It is matched within 0.01
     * against 6, 4, 3, 2, 0.5, 1.5 and 0.75, and the source is treated as 8-byte frames that are
     * repeated or skipped to match. Equal arguments return the same array untouched. An unmatched
     * ratio keeps nType 1 and returns a new copy.
     */
    public static byte[] GetResampleBuffer(byte[] btSource, int bitDepth, int bitDepthReSample, int nReSampleType) {
        if (bitDepth == bitDepthReSample)
            return btSource;
        byte[] btTemp = new byte[8];
        double fRateTimes = (double) bitDepthReSample * 1.0 / (double) bitDepth;

        boolean bIsMul = true; //倍率在+值 还是-值
        int nType = 1; //倍率的整数部分
        // The tests run in sequence and each overrides the last, but tolerances of 0.01 around
        // targets at least 0.25 apart cannot match twice.
        if (abs(fRateTimes - 6.0) < 0.01) {
            bIsMul = true;
            nType = 6;
        }
        if (abs(fRateTimes - 4.0) < 0.01) {
            bIsMul = true;
            nType = 4;
        }
        if (abs(fRateTimes - 3.0) < 0.01) {
            bIsMul = true;
            nType = 3;
        }

        if (abs(fRateTimes - 2.0) < 0.01) {
            bIsMul = true;
            nType = 2;
        }
        // For the shrinking ratios nType is a branch code, not a repeat count: 3 for 0.5, 4 for
        // 1.5 and 5 for 0.75.
        if (abs(fRateTimes - 0.5) < 0.01) {
            bIsMul = false;
            nType = 3;
        }

        if (abs(fRateTimes - 1.5) < 0.01) {
            bIsMul = false;
            nType = 4;
        }
        if (abs(fRateTimes - 0.75) < 0.01) {
            bIsMul = false;
            nType = 5;
        }

        // Example: ratio 2.0 gives nType 2, so a 16-byte source with frames A,B becomes the
        // 32-byte A,A,B,B. Bytes after the last full 8-byte frame are not copied and leave zeros
        // at the end of btRet.
        if (bIsMul) {
            int nCount = 0;
            int nRealCount = 0;
            byte[] btRet = new byte[btSource.length * nType];
            for (int i = 0; i <= btSource.length - 8; i += 8) {
                for (int j = 0; j < 8; j++)
                    btTemp[j] = btSource[nCount + j];
                nCount += 8;

                for (int k = 0; k < nType; k++) {
                    for (int j = 0; j < 8; j++)
                        btRet[nRealCount + j] = btTemp[j];
                    nRealCount += 8;
                }
            }
            return btRet;
        } else {
            switch (nType) {
                case 3: {
                    int nCount = 0;
                    int nRealCount = 0;
                    // Keeps the first 8-byte frame of each 16-byte pair and skips the second,
                    // halving the length: 32 bytes A,B,C,D become A,C.
                    byte[] btRet = new byte[btSource.length / 2];
                    for (int i = 0; i <= btSource.length - 16; i += 16) {
                        for (int j = 0; j < 8; j++)
                            btTemp[j] = btSource[nCount + j];
                        nCount += 8;
                        nCount += 8;
                        for (int k = 0; k < 8; k++)
                            btRet[nRealCount + k] = btTemp[k];
                        nRealCount += 8;
                    }
                    return btRet;
                }
                case 4: {
                    int nCount = 0;
                    int nRealCount = 0;
                    // Writes the first frame of each 16-byte pair three times, so 16 bytes in
                    // become 24 out, which is the size btSource.length * 3 / 2 allows.
                    byte[] btRet = new byte[btSource.length * 3 / 2];
                    for (int i = 0; i <= btSource.length - 16; i += 16) {
                        for (int j = 0; j < 8; j++)
                            btTemp[j] = btSource[nCount + j];
                        nCount += 8;
                        nCount += 8;
                        for (int k = 0; k < 8; k++)
                            btRet[nRealCount + k] = btTemp[k];
                        nRealCount += 8;
                        for (int k = 0; k < 8; k++)
                            btRet[nRealCount + k] = btTemp[k];
                        nRealCount += 8;
                        for (int k = 0; k < 8; k++)
                            btRet[nRealCount + k] = btTemp[k];
                        nRealCount += 8;
                    }
                    return btRet;
                }
                case 5: {
                    int nCount = 0;
                    int nRealCount = 0;
                    // Produces the same layout and length as case 4.
                    byte[] btRet = new byte[btSource.length * 3 / 2];
                    for (int i = 0; i <= btSource.length - 16; i += 16) {
                        for (int j = 0; j < 8; j++)
                            btTemp[j] = btSource[nCount + j];
                        nCount += 8;
                        nCount += 8;
                        for (int k = 0; k < 8; k++)
                            btRet[nRealCount + k] = btTemp[k];
                        nRealCount += 8;
                        for (int k = 0; k < 8; k++)
                            btRet[nRealCount + k] = btTemp[k];
                        nRealCount += 8;
                        for (int k = 0; k < 8; k++)
                            btRet[nRealCount + k] = btTemp[k];
                        nRealCount += 8;
                    }
                    return btRet;
                }
                default:
                    return btSource;
            }
        }
    }

    /**
     * Duplicates every 4-byte group into two adjacent copies, doubling the length: A,B becomes
     * A,A,B,B. pData.length must be a multiple of 4, or reading pData[i + 3] runs past the end.
     */
    public static byte[] changMonoToStereo(byte[] pData) {
        byte[] pRetData = new byte[pData.length * 2];
        for (int i = 0; i < pData.length; i += 4) {
            pRetData[2 * i] = pData[i];
            pRetData[2 * i + 1] = pData[i + 1];
            pRetData[2 * i + 2] = pData[i + 2];
            pRetData[2 * i + 3] = pData[i + 3];
            pRetData[2 * i + 4] = pData[i];
            pRetData[2 * i + 5] = pData[i + 1];
            pRetData[2 * i + 6] = pData[i + 2];
            pRetData[2 * i + 7] = pData[i + 3];
        }
        return pRetData;
    }

    /**
     * Works in place: pRetData is the same array as pData, which is modified and returned. Each
     * 4-byte group has its order reversed by swapping bytes 0 and 3, then 1 and 2, so bytes
     * 1,2,3,4 become 4,3,2,1. The length must be a multiple of 4.
     */
    public static byte[] change24BitTo32Bit(byte[] pData) {
        int mystep = 2;
        byte[] pRetData = pData;
        for (int i = 0; i < pData.length; i += 4) {
            for (int j = 0; j < mystep; j++) {
                byte uTemp = pData[i + j];
                pRetData[i + j] = pRetData[i + 4 - j - 1];
                pRetData[i + 4 - j - 1] = uTemp;
            }
        }
        return pRetData;
    }

    private static double abs(double d) {
        return d < 0 ? -d : d;
    }

    //获取是哪种重采样
    public static int getRateInt(int a, int b) {
        // Returns a code for the ratio b / a, using the same 0.01 matching as the array-returning
        // GetResampleBuffer. Ratios 6, 4, 3 and 2 return themselves, 0.5 returns -3, 1.5 returns
        // -4, 0.75 returns -5 and anything else returns 1. Example: a = 44100 and b = 88200 give
        // 2.0, which returns 2.
        double fRateTimes = b * 1.0 / a * 1.0;
        boolean bIsMul = true;
        int nType = 1;
        if (abs(fRateTimes - 6.0) < 0.01) {
            bIsMul = true;
            nType = 6;
        }
        if (abs(fRateTimes - 4.0) < 0.01) {
            bIsMul = true;
            nType = 4;
        }
        if (abs(fRateTimes - 3.0) < 0.01) {
            bIsMul = true;
            nType = 3;
        }
        if (abs(fRateTimes - 2.0) < 0.01) {
            bIsMul = true;
            nType = 2;
        }
        if (abs(fRateTimes - 0.5) < 0.01) {
            bIsMul = false;
            nType = 3;
        }

        if (abs(fRateTimes - 1.5) < 0.01) {
            bIsMul = false;
            nType = 4;
        }
        if (abs(fRateTimes - 0.75) < 0.01) {
            bIsMul = false;
            nType = 5;
        }

        if (bIsMul) {
            return nType;
        } else {
            return -nType;
        }
    }

    /**
     * Keeps bytes 2 and 3 of each 4-byte group, which for little-endian 32-bit samples are the
     * upper 16 bits. paReSampleBuf16 must hold at least half of paData.length, and paData.length
     * must be a multiple of 4 or the last read runs past the end.
     */
    public static void change32to16(byte[] paData, byte[] paReSampleBuf16) {
        int nSaveCount = 0;
        for (int n = 0; n < paData.length; n += 4) {
            paReSampleBuf16[nSaveCount++] = paData[n + 2];
            paReSampleBuf16[nSaveCount++] = paData[n + 3];
        }
    }

    /**
     * 写入调用方提供的缓冲区
     */
    public static void GetResampleBuffer(byte[] pbtRet, int nType, byte[] btSource) {
        // nType is a code from getRateInt. The caller sizes pbtRet as btSource.length * nType for
        // positive codes, half of btSource.length for -3, and 3/2 of it for -4 and -5. Zero or any
        // other negative code writes nothing.
        byte[] btTemp = new byte[8];
        if (nType > 0) {
            int nCount = 0;
            int nRealCount = 0;
            // Example: nType 3 turns frames A,B into A,A,A,B,B,B.
            for (int i = 0; i <= btSource.length - 8; i += 8) {
                for (int j = 0; j < 8; j++)
                    btTemp[j] = btSource[nCount + j];
                nCount += 8;
                for (int k = 0; k < nType; k++) {
                    for (int j = 0; j < 8; j++)
                        pbtRet[nRealCount + j] = btTemp[j];
                    nRealCount += 8;
                }
            }
        } else {
            switch (nType) {
                case -3: {
                    int nCount = 0;
                    int nRealCount = 0;
                    // Keeps one 8-byte frame of each 16 bytes, as the array-returning overload
                    // does for a 0.5 ratio.
                    for (int i = 0; i <= btSource.length - 16; i += 16) {
                        for (int j = 0; j < 8; j++)
                            btTemp[j] = btSource[nCount + j];
                        nCount += 8;
                        nCount += 8;
                        for (int k = 0; k < 8; k++)
                            pbtRet[nRealCount + k] = btTemp[k];
                        nRealCount += 8;
                    }
                    break;
                }
                case -4: {
                    int nCount = 0;
                    int nRealCount = 0;
                    // For -4 and -5, the first frame of each 16-byte pair is written three times.
                    for (int i = 0; i <= btSource.length - 16; i += 16) {
                        for (int j = 0; j < 8; j++)
                            btTemp[j] = btSource[nCount + j];
                        nCount += 8;
                        nCount += 8;
                        for (int k = 0; k < 8; k++)
                            pbtRet[nRealCount + k] = btTemp[k];
                        nRealCount += 8;
                        for (int k = 0; k < 8; k++)
                            pbtRet[nRealCount + k] = btTemp[k];
                        nRealCount += 8;
                        for (int k = 0; k < 8; k++)
                            pbtRet[nRealCount + k] = btTemp[k];
                        nRealCount += 8;
                    }
                    break;
                }
                case -5: {
                    int nCount = 0;
                    int nRealCount = 0;
                    for (int i = 0; i <= btSource.length - 16; i += 16) {
                        for (int j = 0; j < 8; j++)
                            btTemp[j] = btSource[nCount + j];
                        nCount += 8;
                        nCount += 8;
                        for (int k = 0; k < 8; k++)
                            pbtRet[nRealCount + k] = btTemp[k];
                        nRealCount += 8;
                        for (int k = 0; k < 8; k++)
                            pbtRet[nRealCount + k] = btTemp[k];
                        nRealCount += 8;
                        for (int k = 0; k < 8; k++)
                            pbtRet[nRealCount + k] = btTemp[k];
                        nRealCount += 8;
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * With isAdvOpen, 6000, 8000, 12000, 16000 and 24000 become 48000, and 11025 and 22050 become
     * 44100. 64000, 128000 and 384000 become 192000, and 352800 and 352000 become 176400. 32000,
     * 44100, 48000, 88200, 96000, 176400 and 192000 pass unchanged, and any other value becomes
     * 44100.
     */
    public static int GetSampedRateToPlay(int sample, boolean isAdvOpen) {
        if (isAdvOpen) {
            if (sample == 6000)
                sample = 48000;
            else if (sample == 8000)
                sample = 48000;
            else if (sample == 12000)
                sample = 48000;
            else if (sample == 16000)
                sample = 48000;
            else if (sample == 24000)
                sample = 48000;
            else if (sample == 64000)
                sample = 192000;
            else if (sample == 128000) // DSD 256
                sample = 192000;
            else if (sample == 384000) // DSD 512
                sample = 192000;
            else if (sample == 352800 || sample == 352000) // DSD 512
                sample = 176400;
            else if (sample == 11025)
                sample = 44100;
            else if (sample == 22050)
                sample = 44100;
            else if (sample == 32000 || sample == 44100 || sample == 48000 || sample == 88200 || sample == 96000 || sample == 176400 || sample == 192000
                    || sample == 352800 || sample == 352000 || sample == 384000)
                ;//do nothing
            else
                sample = 44100;  // drop to 44100
        } else {
            // Without isAdvOpen, the same low rates are raised and 32000 goes to 96000. Every
            // value not listed, including 64000 and 384000, is returned unchanged. Example: 20000
            // gives 44100 with isAdvOpen but stays 20000 here.
            if (sample == 6000)
                sample = 48000;
            else if (sample == 8000)
                sample = 48000;
            else if (sample == 12000)
                sample = 48000;
            else if (sample == 16000)
                sample = 48000;
            else if (sample == 24000)
                sample = 48000;
            else if (sample == 11025)
                sample = 44100;
            else if (sample == 22050)
                sample = 44100;
            else if (sample == 32000)
                sample = 96000;
        }
        return sample;
    }

    public static int getXseriesResampleToPlay(int sample, boolean isAdvOpen) {
        // Low rates go to 48000 or 44100 as in GetSampedRateToPlay, but 64000 becomes 96000 and
        // 32000 becomes 48000. 384000, 352800 and 352000 are lowered only when isAdvOpen is true
        // and are otherwise kept. Any unlisted value, such as 20000, becomes 44100.
        if (sample == 6000)
            sample = 48000;
        else if (sample == 8000)
            sample = 48000;
        else if (sample == 12000)
            sample = 48000;
        else if (sample == 16000)
            sample = 48000;
        else if (sample == 24000)
            sample = 48000;
        else if (sample == 64000)
            sample = 96000;
        else if (sample == 128000) // DSD 256  4bit
            sample = 192000;
        else if (isAdvOpen && sample == 384000)
            sample = 192000;
        else if (isAdvOpen && sample == 352800)
            sample = 176400;
        else if (isAdvOpen && sample == 352000)
            sample = 176400;
        else if (sample == 11025)
            sample = 44100;
        else if (sample == 22050)
            sample = 44100;
        else if (sample == 32000)
            sample = 48000;
        else if (sample == 44100 || sample == 48000 || sample == 88200 || sample == 96000 || sample == 176400 || sample == 192000)
            ;//do nothing
        else if (sample == 352800 || sample == 352000 || sample == 384000)
            ;//do nothing
        else
            sample = 44100;  // drop to 44100
        return sample;
    }

    public static int getUsbAudioResampleToPlay(int sample) {
        // Unlike the other tables there is no fallback, so unlisted rates such as 20000 or 384000
        // are returned as given. 32000 is raised to 96000, and 64000 and 128000 to 192000.
        if (sample == 6000)
            sample = 48000;
        else if (sample == 8000)
            sample = 48000;
        else if (sample == 12000)
            sample = 48000;
        else if (sample == 16000)
            sample = 48000;
        else if (sample == 24000)
            sample = 48000;
        else if (sample == 32000)
            sample = 96000;
        else if (sample == 64000)
            sample = 192000;
        else if (sample == 128000) // DSD 256
            sample = 192000;
        else if (sample == 11025)
            sample = 44100;
        else if (sample == 22050)
            sample = 44100;
        return sample;
    }

    //获取LHDC需要重采样的类型
    public static int getLhdcSampleRateToPlay(int nSampleRate, boolean mSrcEnable) {
        // With mSrcEnable set, every input yields 44100.
        if (mSrcEnable) return 44100;

        // 6k, 8k, 12k, 16k, 24k, 32k, 64k, 96k, 172k, 352k
        // play at 96k
        if (nSampleRate == 6000 || nSampleRate == 8000 || nSampleRate == 12000 || nSampleRate == 16000 || nSampleRate == 24000 || nSampleRate == 32000
                || nSampleRate == 64000 || nSampleRate == 96000 || nSampleRate == 172000 || nSampleRate == 352000) {
            nSampleRate = 96000;
        } else if (nSampleRate == 48000) {
            nSampleRate = 48000;
        } else {
            nSampleRate = 44100;
        }
        return nSampleRate;
    }

    //获取M11需要重采样的类型
    public static int getM11ResampleToPlay(int nSampleRate) {
        // Keeps 32000 and the listed standard rates up to 384000, and raises 6000 to 24000 to
        // 48000 and 11025 and 22050 to 44100. 64000 and 128000 become 192000, and any other value
        // becomes 44100.
        if (nSampleRate == 6000 || nSampleRate == 8000 || nSampleRate == 12000 || nSampleRate == 16000 || nSampleRate == 24000)
            nSampleRate = 48000;
        else if (nSampleRate == 64000) // DSD 128  4bit
            nSampleRate = 192000;
        else if (nSampleRate == 128000) // DSD 256  4bit
            nSampleRate = 192000;
        else if (nSampleRate == 11025)
            nSampleRate = 44100;
        else if (nSampleRate == 22050)
            nSampleRate = 44100;
        else if (nSampleRate == 32000)
            nSampleRate = 32000;
        else if (nSampleRate == 44100 || nSampleRate == 48000 || nSampleRate == 88200 || nSampleRate == 96000 || nSampleRate == 176400 || nSampleRate == 192000
                || nSampleRate == 352800 || nSampleRate == 352000 || nSampleRate == 384000)
            ;// do nothing
        else
            nSampleRate = 44100; // drop to 44.1k/16
        return nSampleRate;
    }
}
