package bytes;

/**
 * A view of data from start inclusive to end exclusive; data is shared, not copied.
 */
public class ByteSlice {
  public byte[] data;
  public int start;
  public int end;

  public ByteSlice() {
    this.data = null;
    this.start = 0;
    this.end = 0;
  }

  /* Construct ByteSlices from byte arrays; the slice covers length bytes from start. */
  public ByteSlice(byte[] data, int start, int length) {
    this.data = data;
    this.start = start;
    this.end = start + length;
  }

  public int length() { return end - start; };

  /**
   * @return a copy of the slice, starting from slice.start and ending with
   * slice.end, or null if there is no data
   */
  @Override
  public ByteSlice clone() {
	  if (data != null) {
		  int length = this.length();
		  ByteSlice slice = new ByteSlice();
		  // The copy gets its own array, rebased to start 0: start 2, end 5 copies data[2..4] into
		  // indices 0..2.
		  slice.data = new byte[length];
		  slice.start = 0;
		  slice.end = length;
		  for (int i = 0; i < length; i++) {
			  slice.data[i] = this.data[start + i];
		  }
		  return slice;
	  } else {
		  return null;
	  }
  }

  @Override
  public String toString() {
	  StringBuilder builder = new StringBuilder();
	  builder.append("start pos:" + this.start + "  endPos:" + this.end + "  [");
	  for (int i = start; i < end; i++) {
	  	builder.append(data[i] + ",");
	  }
	  builder.append("]");
	  return builder.toString();
  }
}
