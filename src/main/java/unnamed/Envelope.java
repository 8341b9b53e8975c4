/*
 * Builds a piecewise-linear envelope from breakpoints of (time, value), each read as an unsigned
 * 16-bit pair. nextValue steps through it one sample at a time, scaling breakpoint times to a
 * caller-given length. The loaders read header fields and then the breakpoint list. The reset
 * methods clear the stepping state so the envelope can be stepped again from its start.
 */
package unnamed;

import com.zenyte.oldscape.android.R;

public class Envelope {
   int segmentStart;
   int pointCount;
   int[] times;
   int startValue;
   int endValue;
   int[] values;
   int elapsed;
   int segmentEnd;
   int slope;
   int currentValue;
   int segmentIndex;

   /**
    * The default is a two-point ramp from value 0 at time 0 to 65535 at time 65535.
    */
   Envelope() {
      this.pointCount = 2;
      this.times = new int[2];
      this.values = new int[2];
      this.times[0] = 0;
      this.times[1] = 65535;
      this.values[0] = 0;
      this.values[1] = 65535;
   }

   final void loadSegmentA(ByteBuffer buffer) {
      // The three loadSegment methods read the same header layout. They differ only in the key
      // arguments passed to the buffer reads.
      this.segmentStart = buffer.readUnsigned(R.string.abc_font_family_button_material);
      this.startValue = buffer.readInt(189531155);
      this.endValue = buffer.readInt(1040103569);
      this.loadPoints(buffer);
   }

   final void loadSegmentB(ByteBuffer buffer) {
      this.segmentStart = buffer.readUnsigned(R.string.abc_font_family_button_material);
      this.startValue = buffer.readInt(546115196);
      this.endValue = buffer.readInt(1843542514);
      this.loadPoints(buffer);
   }

   final void loadSegmentC(ByteBuffer buffer) {
      this.segmentStart = buffer.readUnsigned(R.string.abc_font_family_button_material);
      this.startValue = buffer.readInt(944742776);
      this.endValue = buffer.readInt(1131802210);
      this.loadPoints(buffer);
   }

   final void loadPoints(ByteBuffer buffer) {
      this.pointCount = buffer.readUnsigned(R.string.abc_font_family_button_material);
      // Replaces any earlier breakpoints. The arrays are sized from the count just read, and the
      // time and value pairs follow in order.
      this.times = new int[this.pointCount];
      this.values = new int[this.pointCount];

      for(int i = 0; i < this.pointCount; ++i) {
         this.times[i] = buffer.readUShortAlt(61628257);
         this.values[i] = buffer.readUShortAlt(1260825846);
      }

   }

   final void loadPointsAlt(ByteBuffer buffer) {
      this.pointCount = buffer.readUnsigned(R.string.abc_font_family_button_material);
      this.times = new int[this.pointCount];
      this.values = new int[this.pointCount];

      for(int i = 0; i < this.pointCount; ++i) {
         this.times[i] = buffer.readUShortAlt(1007247849);
         this.values[i] = buffer.readUShortAlt(1330397043);
      }

   }

   final void reset() {
      this.segmentEnd = 0;
      this.segmentIndex = 0;
      this.slope = 0;
      this.currentValue = 0;
      this.elapsed = 0;
   }

   final void reset2() {
      this.segmentEnd = 0;
      this.segmentIndex = 0;
      this.slope = 0;
      this.currentValue = 0;
      this.elapsed = 0;
   }

   final void reset3() {
      this.segmentEnd = 0;
      this.segmentIndex = 0;
      this.slope = 0;
      this.currentValue = 0;
      this.elapsed = 0;
   }

   final void reset4() {
      this.segmentEnd = 0;
      this.segmentIndex = 0;
      this.slope = 0;
      this.currentValue = 0;
      this.elapsed = 0;
   }

   final void reset5() {
      this.segmentEnd = 0;
      this.segmentIndex = 0;
      this.slope = 0;
      this.currentValue = 0;
      this.elapsed = 0;
   }

   /**
    * At a segment boundary it reloads the current value from the next breakpoint and advances the
    * index, clamped at the last point. It then scales that point's time by max/65536 and sets the
    * per-step slope. For the default ramp with max 100: segmentEnd = 99, slope ≈ (65535<<15)/99,
    * and the first call returns 0.
    */
   final int nextValue(int max) {
      // Values are kept in 17.15 fixed point and interpolated linearly per segment
      if(this.elapsed >= this.segmentEnd) {
         this.currentValue = this.values[this.segmentIndex++] << 15;
         if(this.segmentIndex >= this.pointCount) {
            // Past the last point, every later call reloads that point's value. Because the return
            // subtracts the slope, it keeps returning that value.
            this.segmentIndex = this.pointCount - 1;
         }

         this.segmentEnd = (int)(this.times[this.segmentIndex] / 65536.0D * max);
         // A zero-length segment leaves the previous slope in place instead of dividing by zero.
         if(this.segmentEnd > this.elapsed) {
            this.slope = ((this.values[this.segmentIndex] << 15) - this.currentValue) / (this.segmentEnd - this.elapsed);
         }
      }

      this.currentValue += this.slope;
      ++this.elapsed;
      // Returns the value from before this step's increment, dropping the 15 fraction bits.
      return this.currentValue - this.slope >> 15;
   }
}
