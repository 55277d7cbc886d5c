/*
 * Static helpers over one PagedResourceReader: streams, raw bytes, sizes and flags by id, plus
 * sprite-frame decoding and in-place PNG palette swapping. decodeSprites reads a header, turns its
 * flag bits into a byte width per field in the static arrays flags and levels, then reads each
 * frame's fields from column-ordered data into values. swapPatchBytes depends on findPalette
 * having set the static offset just before it writes. These static arrays and offset are shared
 * across all calls.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class ResourceLoader
{
	private static final PagedResourceReader loader = new PagedResourceReader();
	static boolean[] flags;
	static byte[] levels;
	static short[] values;
	private static char imageId;
	private static int offset;
	
	private ResourceLoader()
	{
	
	}
	
	public static SpriteFrame[] loadSprites( int id )
	{
		return loadSpritesWithData( id, null );
	}
	
	public static SpriteFrame[] loadSpritesWithData( int id, byte[] imageData )
	{
		return decodeSprites( id, imageData, openStream( id ), null );
	}
	
	private static SpriteFrame[] decodeSprites( int id, byte[] imageData, DataInputStream headerStream, DataInputStream imageStream )
	{
		try
		{
			// imageId keeps the stream's char and ORs in the upper six bits of id (mask 0xFC00).
			imageId = ( char ) ( headerStream.readChar() | id & 0xFC00 );
			headerStream.readByte();
			// The short counts the two flag chars (4 bytes) too, so frameData holds the rest of
			// the block.
			byte[] frameData = new byte[ headerStream.readShort() - 4 ];
			char flagsLow = headerStream.readChar();
			char flagsHigh = headerStream.readChar();
			headerStream.readFully( frameData );
			// The scratch arrays are created on the first decode and reused by every later one.
			if ( flags == null )
			{
				flushCache();
				flags = new boolean[20];
				levels = new byte[10];
				values = new short[10];
			}
			// parse header flags
			int bit = 0x8000;
			// The top four bits of flagsHigh, most significant first, fill flags[16..19]; its low
			// 12 bits are the frame count.
			for ( int b = 0; b < 4; b++ )
			{
				flags[16 + b] = ( flagsHigh & bit ) != 0;
				bit >>= 1;
			}
			SpriteFrame[] frames = null;
			final int frameCount = flagsHigh & 0xFFF;
			for ( int k = 0; k < 16; k++ )
			{
				// A flag is true when its bit in flagsLow is clear.
				flags[k] = ( flagsLow >> k & 1 ) == 0;
			}
			// Ten fields form three groups of 2, 4 and 4; flags[row] enables a group, and only for
			// enabled fields the next flag from index 5 picks width 2 bytes over 1. Level 0 means
			// the field is absent and reads as 0.
			int flagIndex = 5;
			int levelIndex = 0;
			for ( int row = 0; row < 3; row++ )
			{
				for ( int col = 0; col < ( row == 0 ? 2 : 4 ); col++ )
				{
					levels[levelIndex++] = flags[row] ? ( flags[flagIndex++] ? ( byte ) 2 : ( byte ) 1 ) : 0;
				}
			}
			int cursor = 0;
			flushCache();
			frames = new SpriteFrame[frameCount];
			for ( int f = 0; f < frameCount; f++ )
			{
				frames[f] = new SpriteFrame();
			}
			SpriteFrame.assignImage( frames, imageId, imageData, imageStream );
			// Each field is a column across all frames: frame f's entry is at column start + (f <<
			// shift), and the next column starts frameCount entries later. With 3 frames, a 2-byte
			// field then a 1-byte field, frame 1 reads bytes 2-3 and then byte 7.
			for ( int f = 0; f < frameCount; f++ )
			{
				int offsetInFrame = 0;
				for ( int lvl = 0; lvl < values.length; lvl++ )
				{
					int v = 0;
					int shift = levels[lvl] - 1;
					if ( shift >= 0 )
					{
						int pos = offsetInFrame + ( f << shift );
						if ( shift == 0 )
						{
							v = frameData[pos];
							// Single-byte fields 0, 1, 6 and 7 stay signed; other single-byte
							// fields are unsigned, and two-byte fields are big-endian.
							if ( lvl > 1 && lvl != 6 && lvl != 7 )
							{
								v &= 0xFF;
							}
						}
						else
						{
							v = ( frameData[pos] & 0xFF ) << 8 | frameData[pos + 1] & 0xFF;
						}
						offsetInFrame = pos + ( frameCount - f << shift );
					}
					values[lvl] = ( short ) v;
				}
				// The same values array is handed to every frame.
				frames[f].setData( values );
			}
			return frames;
		}
		catch ( Exception e )
		{
			return null;
		}
	}
	
	public static Image createImage( byte[] imageBytes, int sliceY, int sliceHeight )
	{
		flushCache();
		Image sliced = Image.createImage( imageBytes, sliceY, sliceHeight );
		flushCache();
		return sliced;
	}
	
	public static Image loadImage( int id, byte[] imageBytes )
	{
		return loader.loadImage( id, imageBytes );
	}
	
	/**
	 * Exchanges bytes so that data takes the patch and patch keeps the old bytes; calling again
	 * with the same array restores the original.
	 */
	public static void swapPatchBytes( byte[] data, int offset, byte[] patch )
	{
		if ( patch != null )
		{
			DataInputStream stream = toDataStream( data, offset, data.length - offset );
			try
			{
				if ( findPalette( stream ) != -1 )
				{
					// swap the patch into the palette data, keeping the old bytes in patch
					int k = 0;
					int pos = offset + ResourceLoader.offset;
					while ( k < patch.length )
					{
						byte saved = data[pos];
						data[pos++] = patch[k];
						patch[k++] = saved;
					}
				}
			}
			catch ( Exception e )
			{
				return;
			}
		}
	}
	
	/**
	 * Skips the 8-byte PNG signature, then walks chunks of length, type, data and a 4-byte CRC. It
	 * returns the PLTE length, or -1 on reaching IEND, and leaves offset at the first byte after
	 * that chunk's type.
	 */
	private static int findPalette( DataInputStream stream ) throws IOException
	{
		stream.skipBytes( 8 );
		offset = 8;
		int paletteSize = -1;
		while ( true )
		{
			int chunkSize = stream.readInt();
			int chunkType = stream.readInt();
			offset += 8;
			// PLTE chunk
			if ( 0x504C5445 == chunkType )
			{
				paletteSize = chunkSize;
				break;
			}
			// IEND chunk
			else if ( 0x49454E44 == chunkType )
			{
				break;
			}
			stream.skipBytes( chunkSize + 4 );
			offset += chunkSize + 4;
		}
		return paletteSize;
	}
	
	public static byte[] getBytes( int id )
	{
		return loader.getPageBytes( id );
	}
	
	public static DataInputStream openStream( int id )
	{
		DataInputStream stream = loader.openPageStream( id );
		// Marks the start so callers can reset the stream where marking is supported.
		if ( stream.markSupported() )
		{
			stream.mark( 0 );
		}
		return stream;
	}
	
	public static byte getByte( int id )
	{
		return loader.getPageFlag( id );
	}
	
	public static int getInt( int id )
	{
		return loader.getPageSize( id );
	}
	
	public static void flushCache()
	{
	}
	
	public static void resetLoader()
	{
		loader.clearPages();
	}
	
	public static SpriteSheet getTable( int id )
	{
		return SpriteSheet.load( id );
	}
	
	public static DataInputStream toDataStream( byte[] data, int offset, int length )
	{
		return new DataInputStream( new ByteArrayInputStream( data, offset, length ) );
	}
	
	public static StringTable loadStringTable( int id )
	{
		DataInputStream stream = openStream( id );
		// The page size from the reader tells StringTable how much to read.
		int size = getInt( id );
		return new StringTable( stream, size );
	}
}
