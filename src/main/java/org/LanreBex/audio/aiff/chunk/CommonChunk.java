/*
 * Parses an AIFF or AIFC common chunk from its big-endian buffer and writes the results into the
 * AiffAudioHeader passed to the constructor. readChunk reads channel count, sample-frame count,
 * sample size and the 80-bit extended sample rate, then, for AIFC only, a four-character
 * compression code and a Pascal-string name.
 */
package org.LanreBex.audio.aiff.chunk;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.jaudiotagger.audio.aiff.AiffAudioHeader;
import org.jaudiotagger.audio.aiff.AiffType;
import org.jaudiotagger.audio.aiff.AiffUtil;
import org.jaudiotagger.audio.aiff.chunk.AiffCompressionType;
import org.jaudiotagger.audio.generic.Utils;
import org.jaudiotagger.audio.iff.Chunk;
import org.jaudiotagger.audio.iff.ChunkHeader;

public class CommonChunk extends Chunk {

	private AiffAudioHeader aiffHeader;
	
	public CommonChunk(ChunkHeader chunkHeader, ByteBuffer chunkData, AiffAudioHeader aiffHeader) {
        super(chunkData, chunkHeader);
        this.aiffHeader = aiffHeader;
	}

	@Override
	public boolean readChunk() throws IOException {
        // The fields must be read in this fixed order; the shorts go through Utils.u so they are
        // read as unsigned values.
        int channelNumber = Utils.u(chunkData.getShort());
        long numberOfSamples = chunkData.getInt();
        int bitsPerSample = Utils.u(chunkData.getShort());
        double sampleRate = AiffUtil.read80BitDouble(chunkData);
        
		if(aiffHeader.getFileType() == AiffType.AIFC)	{
			// An AIFC chunk that ends right after the rate returns false, and no header field has
			// been set yet.
			if(chunkData.remaining() == 0)
				return false;	//dont have a compression code.								
			
			String compressionCode = Utils.readFourBytesAsChars(chunkData);
			if (compressionCode.equals(AiffCompressionType.SOWT.getCode()))
				aiffHeader.setEndian(AiffAudioHeader.Endian.LITTLE_ENDIAN);
			String compressionName = Utils.readPascalString(chunkData);
			
			if(compressionCode != null)
			{
				AiffCompressionType aiffCompressionType = AiffCompressionType.getByCode(compressionCode);
				if(aiffCompressionType != null)
				{
					// For a known code, the enum's compression name replaces the name read from
					// the file.
					compressionName = aiffCompressionType.getCompression();
					aiffHeader.setLossless(aiffCompressionType.isLossless());
					if(aiffCompressionType == AiffCompressionType.NONE)
						aiffHeader.setVariableBitRate(false);					            
				}
				else
					aiffHeader.setLossless(false);
				
				// Falls back to the raw four-character code when no name is available.
				if(compressionName.isEmpty())
					aiffHeader.setAudioEncoding(compressionCode);
				else
					aiffHeader.setAudioEncoding(compressionName);					
			}
			
        }
        else
        {
        	// Plain AIFF has no compression field, so it is always recorded as uncompressed,
        	// lossless and constant bit rate.
        	aiffHeader.setLossless(true);
			aiffHeader.setAudioEncoding(AiffCompressionType.NONE.getCompression());
			aiffHeader.setVariableBitRate(false);
        }
        
        aiffHeader.setBitsPerSample(bitsPerSample);
        aiffHeader.setSamplingRate((int)sampleRate);
        aiffHeader.setChannelNumber(channelNumber);
        // Precise length in seconds is frames divided by rate, for example 441000 / 44100.0 =
        // 10.0; the rate stored above is truncated to an int.
        aiffHeader.setPreciseLength(numberOfSamples/sampleRate);
        aiffHeader.setNoOfSamples(numberOfSamples);
		return true;
	}
	
}
