package unnamed;

/**
 * Abstract sample source. enabled is volatile, so a change made on another thread is seen by the
 * next write call.
 */
public abstract class SampleWriter extends BaseDefinition {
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
    * Same dispatch as writeSamples: a disabled writer only skips count samples.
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

   protected abstract SampleWriter takeLeft();

   protected abstract SampleWriter takeRight();

   protected abstract int length();

   /**
    * Returns 255, the same value getMaxVolume returns, unless overridden.
    */
   int getDefaultVolume() {
      return 255;
   }

   protected abstract SampleWriter mixWith();

   protected abstract void setPan(int pan);

   protected abstract void writeStereo(int[] buffer, int start, int count);

   protected abstract int sampleRate();

   protected abstract SampleWriter reverse();

   protected abstract void setGain(int gain);

   protected abstract SampleWriter fadeIn();

   protected abstract void setDepth(int depth);

   protected abstract SampleWriter fadeOut();

   protected abstract void writeMono(int[] buffer, int start, int count);

   protected abstract void writeWide(int[] buffer, int start, int count);

   protected abstract SampleWriter resample();

   protected abstract void writeNarrow(int[] buffer, int start, int count);

   protected abstract void setRate(int rate);

   protected abstract SampleWriter trim();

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
