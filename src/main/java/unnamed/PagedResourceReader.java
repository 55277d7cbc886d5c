/*
 * Reads resources packed in paged files: an entry id's bits above the low 10 select the page, and
 * the low 10 select the entry. When a different nonzero page is requested, ensurePage loads its
 * header: entry sizes, per-entry flags and, when hasData is set, the whole data blob. The other
 * getters then index into these. With inMemory, an entry's bytes start at the sum of the earlier
 * sizes in pageData; otherwise they are read from a separate "part" file. currentPage is static
 * and shared, while the header arrays belong to each instance.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class PagedResourceReader {

	/**
	 * -1 means nothing is loaded; 0 is set by a direct readHeader, and ensurePage never loads page
	 * 0 itself.
	 */
	protected static int currentPage;
	private static StringBuffer pathBuilder;
	protected byte[] pageFlags;
	protected byte[] pageData;
	protected int[] pageSizes;
	protected boolean inMemory;
	protected boolean hasData;

	public PagedResourceReader() {
	}

	static {
		currentPage = -1;
		pathBuilder = new StringBuffer(8);
	}

	/**
	 * The same swapPatchBytes call is made before and after createImage, so it brackets the decode
	 * of the entry's bytes.
	 */
	public Image loadImage(final int entryId, final byte[] patchData) {
		ensurePage(entryId);
		final int localId = entryId & 0x3FF;
		final byte[] pageBlob = getPageData(localId);
		final int offset = getPageOffset(localId);
		ResourceLoader.swapPatchBytes(pageBlob, offset, patchData);
		final Image image = ResourceLoader.createImage(pageBlob, offset,
				pageSizes[localId]);
		ResourceLoader.swapPatchBytes(pageBlob, offset, patchData);
		return image;
	}

	public byte[] getPageBytes(final int entryId) {
		ensurePage(entryId);
		final int localId = entryId & 0x3FF;
		ResourceLoader.flushCache();
		// Always a new array sized to the entry, copied from the blob or read from the part file.
		final byte[] bytes = new byte[pageSizes[localId]];
		if (inMemory) {
			System.arraycopy(pageData, getPageOffset(localId), bytes, 0,
					bytes.length);
		} else {
			readPageInto(localId, bytes);
		}
		return bytes;
	}

	protected void readPageInto(final int localId, final byte[] dest) {
		final DataInputStream input = openResource(getPagePath(currentPage,
				localId));
		try {
			input.readFully(dest, 0, dest.length);
		} catch (Exception e) {
			throw new RuntimeException(e.toString());
		} finally {
			try {
				input.close();
			} catch (Exception e) {
			}
		}
	}

	public DataInputStream openPageStream(final int entryId) {
		ensurePage(entryId);
		final int localId = entryId & 0x3FF;
		return ResourceLoader.toDataStream(getPageData(localId),
				getPageOffset(localId), pageSizes[localId]);
	}

	public int getPageOffset(final int entryId) {
		ensurePage(entryId);
		int offset = 0;
		// Sums the sizes of the earlier entries: for sizes 10, 20, 30, entry 2 starts at 30.
		// Outside memory mode the offset is 0, because each part file starts at its own entry.
		int idx = entryId & 0x3FF;
		if (inMemory) {
			while (--idx >= 0) {
				offset += pageSizes[idx];
			}
		}
		return offset;
	}

	public byte getPageFlag(final int entryId) {
		ensurePage(entryId);
		return pageFlags[entryId & 0x3FF];
	}

	public int getPageSize(final int entryId) {
		ensurePage(entryId);
		return pageSizes[entryId & 0x3FF];
	}

	public byte[] getPageData(final int entryId) {
		ensurePage(entryId);
		if (inMemory) {
			return pageData;
		}
		return getPageBytes(entryId);
	}

	public void ensurePage(final int entryId) {
		// the bits above the low 10 select the page, the low 10 the entry
		final int requestedPage = entryId >> 10;
		// Page 0 and the page already loaded skip loading; a negative page only clears.
		if (requestedPage != 0 && requestedPage != currentPage) {
			clearPages();
			if (requestedPage > 0) {
				// Read failures are swallowed, and currentPage is still set, so a failed page is
				// not retried while it stays current.
				try {
					ResourceLoader.flushCache();
					final DataInputStream input = openPageFile(requestedPage);
					if (input != null) {
						readHeader(input);
						input.close();
					}
					ResourceLoader.flushCache();
					ResourceLoader.flushCache();
				} catch (Exception ex) {
				}
				currentPage = requestedPage;
			}
		}
	}

	void onReset() {
	}

	public boolean readHeader(final DataInputStream input) {
		clearPages();
		currentPage = 0;
		try {
			// each entry size is stored in 2 or 4 bytes, chosen by the low bit of the first byte
			final int sizeByteCount = 1 + (input.read() & 0x1) << 1;
			// readChar yields an unsigned 16-bit entry count.
			final char entryCount = input.readChar();
			final byte[] rawSizes = new byte[sizeByteCount * entryCount];
			input.readFully(rawSizes);
			pageSizes = new int[entryCount];
			int totalSize = 0;
			int pos = 0;
			for (int i = 0; i < entryCount; ++i) {
				for (int b = sizeByteCount - 1; b >= 0; --b) {
					// Sizes are big-endian: the 2-byte pair 0x01 0x02 gives 258.
					pageSizes[i] |= (0xFF & rawSizes[pos++]) << (b << 3);
				}
				totalSize += pageSizes[i];
			}
			pageFlags = new byte[entryCount];
			input.readFully(pageFlags);
			// hasData is set by openPageFile, so pages loaded through ensurePage always read the
			// blob.
			if (hasData) {
				pageData = new byte[input.readInt()];
				input.readFully(pageData);
			}
			return true;
		} catch (Exception ex) {
			clearPages();
			return false;
		}
	}

	public void clearPages() {
		pageSizes = null;
		pageData = null;
		pageFlags = null;
		currentPage = -1;
		onReset();
		ResourceLoader.flushCache();
	}

	public DataInputStream openResource(final String path) {
		final InputStream is = this.getClass().getResourceAsStream(path);
		if (is != null) {
			return new DataInputStream(is);
		}
		return null;
	}

	/**
	 * Page files always set memory mode, so offsets index into pageData rather than part files.
	 */
	public DataInputStream openPageFile(final int pageIndex) {
		inMemory = true;
		hasData = true;
		return openResource(getPagePath(pageIndex, -1));
	}

	protected String getPagePath(final int pageIndex, final int resourceIdx) {
		return buildPath(pageIndex, resourceIdx, null);
	}

	protected String buildPath(final int pageIndex, final int resourceIdx,
			String extension) {
		// The builder is static and shared; the string is taken before returning, so reuse does
		// not alter earlier results.
		pathBuilder.setLength(0);
		pathBuilder.append('/');
		pathBuilder.append("RP");
		DataStream.appendNumber(pathBuilder, pageIndex);
		if (resourceIdx != -1) {
			pathBuilder.append("part");
			DataStream.appendNumber(pathBuilder, resourceIdx);
		}
		pathBuilder.append('.');
		if (extension == null) {
			extension = "rp";
		}
		pathBuilder.append(extension);
		return pathBuilder.toString();
	}
}
