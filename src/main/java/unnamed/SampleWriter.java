/*
 * An abstract source of audio samples that subclasses implement: they write or mix blocks of int
 * samples into a caller's buffer, skip ahead by a length, report sizes, and return related
 * sources. A volatile enabled flag picks, in the two final write methods, between producing real
 * samples and only advancing, and the previous and next fields let writers be chained. Volume
 * defaults to 255 unless a subclass overrides it.
 */
package unnamed;

public abstract class SampleWriter extends BaseDefinition {
   /**
    * Volatile, so a change made on another thread is seen by the next write call; writers start
    * enabled.
    */
   volatile boolean enabled = true;
   PriorityNode previous;
   SampleWriter next;
   int offset;

   protected SampleWriter() {
   }

   // a disabled writer only skips the requested number of samples
   final void writeSamples(int[] buffer, int start, int count) {
      if(this.enabled) {
         this.writeBlock(buffer, start, count);
      } else {
         this.writeSilence(count);
      }

   }

   /**
    * Makes the same choice as writeSamples, with the same two calls.
    */
   final void writeSamplesAlt(int[] buffer, int start, int count) {
      if(this.enabled) {
         this.writeBlock(buffer, start, count);
      } else {
         this.writeSilence(count);
      }

   }

   protected abstract void writeSilence(int count);

   protected abstract void writeBlock(int[] buffer, int start, int count);

   protected abstract SampleWriter firstSource();

   protected abstract SampleWriter headSource();

   protected abstract int estimateSize();

   /**
    * Subclasses override this and getMaxVolume to change the 255 default.
    */
   int getDefaultVolume() {
      return 255;
   }

   protected abstract SampleWriter leadSource();

   protected abstract void fastForward(int length);

   protected abstract void mixBlock(int[] buffer, int start, int count);

   protected abstract int estimateLength();

   protected abstract SampleWriter followingSource();

   protected abstract void skipAhead(int length);

   protected abstract SampleWriter nextSource();

   protected abstract void advanceBy(int length);

   protected abstract SampleWriter successorSource();

   protected abstract void fillBlock(int[] buffer, int start, int count);

   protected abstract void processBlock(int[] buffer, int start, int count);

   protected abstract SampleWriter laterSource();

   protected abstract void renderBlock(int[] buffer, int start, int count);

   protected abstract void discardSamples(int length);

   protected abstract SampleWriter subsequentSource();

   int getFlagA() {
      return -2121725159;
   }

   int getFlagB() {
      return 1865262219;
   }

   int getMaxVolume() {
      return 255;
   }
}
