/*
 * Holds the settings of two pole-based filters, numbered 0 and 1, and turns them into polynomial
 * coefficients for a chosen point in a sound. readParameters reads each filter's pole count and,
 * per pole, a pitch and a magnitude at a start and an end setting, plus two levels for an overall
 * gain. computeCoefficients blends start and end with a mix factor, where 0 gives the start and 1
 * the end, converts each pole to a radius and an angle, and multiplies the resulting second-order
 * factors into one coefficient list. Results go to static arrays shared by all instances, so they
 * must be read before the next computation for the same filter index.
 */
package unnamed;

import com.zenyte.oldscape.android.R;

public class ToneFilterBank {
   static final int OCTAVE_STEPS = 4;
   static final float MAX_DB = 100.0F;
   static final float MIN_DB = 8.0F;
   /**
    * Pole pairs per filter, taken from one nibble each; a filter's coefficient list has twice this
    * many entries, and 0 means the filter produces none.
    */
   int[] orderCounts = new int[2];
   static final float BASE_FREQ = 32.703197F;
   /**
    * Overall gain of filter 0 from the last computeCoefficients call, as a 16.16 fixed-point int
    * here and as a float below; static, so every instance shares the latest value.
    */
   static int gainFixed;
   static float gain;
   /**
    * For each filter, the product polynomial without its leading 1: index k holds the factor of
    * z^-(k+1), so n pole pairs fill indices 0 to 2n-1. The int copy is the same list times 65536,
    * truncated toward zero, e.g. 0.9 becomes 58982. Both are static and shared by all instances.
    */
   static float[][] coefficients = new float[2][8];
   static int[][] coefficientsFixed = new int[2][8];
   /**
    * Indexed [filter][0 for start, 1 for end][pole]; each 8192 units double the frequency, as
    * interpolatedOmega shows.
    */
   int[][][] pitchTable;
   /**
    * Same layout as pitchTable. gainFromDb turns these values into pole radii.
    */
   int[][][] magnitudeTable;
   /**
    * Start and end level for filter 0's gain; 327.68 units make one decibel of attenuation, so
    * 6554 gives a gain of about 0.1.
    */
   int[] levelBounds;

   /**
    * The tables hold at most 4 poles per filter and endpoint.
    */
   ToneFilterBank() {
      this.pitchTable = new int[2][2][4];
      this.magnitudeTable = new int[2][2][4];
      this.levelBounds = new int[2];
   }

   /**
    * Blends the start and end magnitude by mix, reads the result as attenuation in decibels at
    * 655.36 units per decibel, and returns 1 - 10^(-dB/20): a value of 13107 is 20 dB and gives
    * 0.9, a value of 0 gives 0, and 65535 is nearly 100 dB and gives just under 1.
    */
   float gainFromDb(int filter, int pole, float mix) {
      float level = -(this.magnitudeTable[filter][0][pole] + mix * (this.magnitudeTable[filter][1][pole] - this.magnitudeTable[filter][0][pole])) * 0.0015258789F;
      return 1.0F - (float)Math.pow(10.0D, level / 20.0F);
   }

   /**
    * Same formula as gainFromDb.
    */
   float gainFromDbCopy(int filter, int pole, float mix) {
      float level = -(this.magnitudeTable[filter][0][pole] + mix * (this.magnitudeTable[filter][1][pole] - this.magnitudeTable[filter][0][pole])) * 0.0015258789F;
      return 1.0F - (float)Math.pow(10.0D, level / 20.0F);
   }

   /**
    * Same formula as gainFromDb.
    */
   float gainFromDbAlt(int filter, int pole, float mix) {
      float level = -(this.magnitudeTable[filter][0][pole] + mix * (this.magnitudeTable[filter][1][pole] - this.magnitudeTable[filter][0][pole])) * 0.0015258789F;
      return 1.0F - (float)Math.pow(10.0D, level / 20.0F);
   }

   /**
    * Returns 2π·f/22050 for f = 32.703197·2^pitch: pitch 0 gives about 0.00932, and pitch 5, where
    * f is about 1046.5, gives about 0.298.
    */
   static float pitchToOmega(float pitch) {
      return (float)Math.pow(2.0D, pitch) * BASE_FREQ * 3.1415927F / 11025.0F;
   }

   /**
    * Same formula as pitchToOmega.
    */
   static float pitchToOmegaAlt(float pitch) {
      return (float)Math.pow(2.0D, pitch) * BASE_FREQ * 3.1415927F / 11025.0F;
   }

   /**
    * Same formula as pitchToOmega.
    */
   static float pitchToOmegaAltTwo(float pitch) {
      return (float)Math.pow(2.0D, pitch) * BASE_FREQ * 3.1415927F / 11025.0F;
   }

   /**
    * Same formula as pitchToOmega.
    */
   static float pitchToOmegaAltThree(float pitch) {
      return (float)Math.pow(2.0D, pitch) * BASE_FREQ * 3.1415927F / 11025.0F;
   }

   /**
    * Same formula as pitchToOmega.
    */
   static float pitchToOmegaAltFour(float pitch) {
      return (float)Math.pow(2.0D, pitch) * BASE_FREQ * 3.1415927F / 11025.0F;
   }

   /**
    * Blends the start and end pitch by mix, scales by 1/8192 so 8192 units are one octave, and
    * passes the octave count to pitchToOmega: a blended value of 40960 is 5 octaves, and mix 0.5
    * between 8192 and 16384 gives 1.5 octaves.
    */
   float interpolatedOmega(int filter, int pole, float mix) {
      float pitch = this.pitchTable[filter][0][pole] + mix * (this.pitchTable[filter][1][pole] - this.pitchTable[filter][0][pole]);
      pitch *= 0.00012207031F;
      return pitchToOmega(pitch);
   }

   /**
    * Same steps as interpolatedOmega.
    */
   float interpolatedOmegaCopy(int filter, int pole, float mix) {
      float pitch = this.pitchTable[filter][0][pole] + mix * (this.pitchTable[filter][1][pole] - this.pitchTable[filter][0][pole]);
      pitch *= 0.00012207031F;
      return pitchToOmega(pitch);
   }

   /**
    * Same steps as interpolatedOmega.
    */
   float interpolatedOmegaAlt(int filter, int pole, float mix) {
      float pitch = this.pitchTable[filter][0][pole] + mix * (this.pitchTable[filter][1][pole] - this.pitchTable[filter][0][pole]);
      pitch *= 0.00012207031F;
      return pitchToOmega(pitch);
   }

   /**
    * Builds the filter's coefficients at mix and returns how many were written, 2 per pole pair,
    * or 0 when the filter has none. Results land in coefficients[filter] and
    * coefficientsFixed[filter]; filter 0 also updates gain and gainFixed even when it has no
    * poles, since that step runs before the pole-count check.
    */
   int computeCoefficients(int filter, float mix) {
      if(filter == 0) {
         // The blended level over 327.68 gives decibels of attenuation, and gain = 10^(-dB/20): a
         // level of 6554 is 20 dB, a gain of about 0.1, and gainFixed about 6553.
         float level = this.levelBounds[0] + mix * (this.levelBounds[1] - this.levelBounds[0]);
         level *= 0.0030517578F;
         gain = (float)Math.pow(0.1D, level / 20.0F);
         gainFixed = (int)(gain * 65536.0F);
      }

      if(this.orderCounts[filter] == 0) {
         return 0;
      } else {
         // The first pole pair gives the factor 1 - 2r·cos(w)·z^-1 + r²·z^-2, with radius r from
         // gainFromDb and angle w from interpolatedOmegaCopy; its two non-leading terms start the
         // list.
         float magnitude = this.gainFromDb(filter, 0, mix);
         this.coefficients[filter][0] = -2.0F * magnitude * (float)Math.cos(this.interpolatedOmegaCopy(filter, 0, mix));
         this.coefficients[filter][1] = magnitude * magnitude;

         // multiply in each further second-order section
         int index;
         int offset;
         float poleMagnitude;
         for(index = 1; index < this.orderCounts[filter]; ++index) {
            // Before this pass the list holds 2*index entries; multiplying by 1 + L·z^-1 + Q·z^-2
            // adds two, the new top being Q times the old top and the next being L times the old
            // top plus Q times the one below it. With pairs (L, Q) of (-1, 0.25) then (1, 0.25),
            // the list goes from [-1, 0.25] to [0, -0.5, 0, 0.0625].
            offset = index * 2;
            poleMagnitude = this.gainFromDb(filter, index, mix);
            float linear = -2.0F * poleMagnitude * (float)Math.cos(this.interpolatedOmegaCopy(filter, index, mix));
            float quadratic = poleMagnitude * poleMagnitude;
            this.coefficients[filter][offset + 1] = quadratic * this.coefficients[filter][offset - 1];
            this.coefficients[filter][offset] = this.coefficients[filter][offset - 1] * linear + this.coefficients[filter][offset - 2] * quadratic;

            // Runs downward so that entries k-1 and k-2 still hold the old product when entry k
            // reads them; going upward would mix in values already updated.
            for(int k = offset - 1; k >= 2; --k) {
               this.coefficients[filter][k] += this.coefficients[filter][k - 1] * linear + this.coefficients[filter][k - 2] * quadratic;
            }

            // Entry 1 uses the old product's leading 1 times Q in place of an entry k-2, and entry
            // 0 only gains L.
            this.coefficients[filter][1] += this.coefficients[filter][0] * linear + quadratic;
            this.coefficients[filter][0] += linear;
         }

         // Only filter 0 has its coefficients scaled by the overall gain.
         if(filter == 0) {
            for(index = 0; index < this.orderCounts[0] * 2; ++index) {
               this.coefficients[0][index] *= gain;
            }
         }

         // Fixed copy at 65536 per unit, truncated toward zero by the cast.
         for(index = 0; index < this.orderCounts[filter] * 2; ++index) {
            this.coefficientsFixed[filter][index] = (int)(this.coefficients[filter][index] * 65536.0F);
         }

         return this.orderCounts[filter] * 2;
      }
   }

   /**
    * Same computation as computeCoefficients, in the same order, writing to the same shared
    * arrays.
    */
   int computeCoefficientsCopy(int filter, float mix) {
      if(filter == 0) {
         float level = this.levelBounds[0] + mix * (this.levelBounds[1] - this.levelBounds[0]);
         level *= 0.0030517578F;
         gain = (float)Math.pow(0.1D, level / 20.0F);
         gainFixed = (int)(gain * 65536.0F);
      }

      if(this.orderCounts[filter] == 0) {
         return 0;
      } else {
         float magnitude = this.gainFromDb(filter, 0, mix);
         this.coefficients[filter][0] = -2.0F * magnitude * (float)Math.cos(this.interpolatedOmegaCopy(filter, 0, mix));
         this.coefficients[filter][1] = magnitude * magnitude;

         int index;
         float poleMagnitude;
         int offset;
         for(index = 1; index < this.orderCounts[filter]; ++index) {
            poleMagnitude = this.gainFromDb(filter, index, mix);
            float linear = -2.0F * poleMagnitude * (float)Math.cos(this.interpolatedOmegaCopy(filter, index, mix));
            float quadratic = poleMagnitude * poleMagnitude;
            offset = index * 2;
            this.coefficients[filter][offset + 1] = quadratic * this.coefficients[filter][offset - 1];
            this.coefficients[filter][offset] = this.coefficients[filter][offset - 1] * linear + this.coefficients[filter][offset - 2] * quadratic;

            for(int k = offset - 1; k >= 2; --k) {
               this.coefficients[filter][k] += this.coefficients[filter][k - 1] * linear + this.coefficients[filter][k - 2] * quadratic;
            }

            this.coefficients[filter][1] += this.coefficients[filter][0] * linear + quadratic;
            this.coefficients[filter][0] += linear;
         }

         if(filter == 0) {
            for(index = 0; index < this.orderCounts[0] * 2; ++index) {
               this.coefficients[0][index] *= gain;
            }
         }

         for(index = 0; index < this.orderCounts[filter] * 2; ++index) {
            coefficientsFixed[filter][index] = (int)(this.coefficients[filter][index] * 65536.0F);
         }

         return this.orderCounts[filter] * 2;
      }
   }

   /**
    * Same computation as computeCoefficients, in the same order, writing to the same shared
    * arrays.
    */
   int computeCoefficientsAlt(int filter, float mix) {
      if(filter == 0) {
         float level = this.levelBounds[0] + mix * (this.levelBounds[1] - this.levelBounds[0]);
         level *= 0.0030517578F;
         gain = (float)Math.pow(0.1D, level / 20.0F);
         gainFixed = (int)(gain * 65536.0F);
      }

      if(this.orderCounts[filter] == 0) {
         return 0;
      } else {
         float magnitude = this.gainFromDb(filter, 0, mix);
         this.coefficients[filter][0] = -2.0F * magnitude * (float)Math.cos(this.interpolatedOmegaCopy(filter, 0, mix));
         this.coefficients[filter][1] = magnitude * magnitude;

         int index;
         int offset;
         float poleMagnitude;
         for(index = 1; index < this.orderCounts[filter]; ++index) {
            offset = index * 2;
            poleMagnitude = this.gainFromDb(filter, index, mix);
            float linear = -2.0F * poleMagnitude * (float)Math.cos(this.interpolatedOmegaCopy(filter, index, mix));
            float quadratic = poleMagnitude * poleMagnitude;
            this.coefficients[filter][offset + 1] = quadratic * this.coefficients[filter][offset - 1];
            this.coefficients[filter][offset] = this.coefficients[filter][offset - 1] * linear + this.coefficients[filter][offset - 2] * quadratic;

            for(int k = offset - 1; k >= 2; --k) {
               this.coefficients[filter][k] += this.coefficients[filter][k - 1] * linear + this.coefficients[filter][k - 2] * quadratic;
            }

            this.coefficients[filter][1] += this.coefficients[filter][0] * linear + quadratic;
            this.coefficients[filter][0] += linear;
         }

         if(filter == 0) {
            for(index = 0; index < this.orderCounts[0] * 2; ++index) {
               this.coefficients[0][index] *= gain;
            }
         }

         for(index = 0; index < this.orderCounts[filter] * 2; ++index) {
            this.coefficientsFixed[filter][index] = (int)(this.coefficients[filter][index] * 65536.0F);
         }

         return this.orderCounts[filter] * 2;
      }
   }

   /**
    * Same computation as computeCoefficients, in the same order, writing to the same shared
    * arrays.
    */
   int computeCoefficientsAltTwo(int filter, float mix) {
      if(filter == 0) {
         float level = this.levelBounds[0] + mix * (this.levelBounds[1] - this.levelBounds[0]);
         level *= 0.0030517578F;
         gain = (float)Math.pow(0.1D, level / 20.0F);
         gainFixed = (int)(gain * 65536.0F);
      }

      if(this.orderCounts[filter] == 0) {
         return 0;
      } else {
         float magnitude = this.gainFromDb(filter, 0, mix);
         this.coefficients[filter][0] = -2.0F * magnitude * (float)Math.cos(this.interpolatedOmegaCopy(filter, 0, mix));
         this.coefficients[filter][1] = magnitude * magnitude;

         int index;
         int offset;
         float poleMagnitude;
         for(index = 1; index < this.orderCounts[filter]; ++index) {
            offset = index * 2;
            poleMagnitude = this.gainFromDb(filter, index, mix);
            float linear = -2.0F * poleMagnitude * (float)Math.cos(this.interpolatedOmegaCopy(filter, index, mix));
            float quadratic = poleMagnitude * poleMagnitude;
            this.coefficients[filter][offset + 1] = quadratic * this.coefficients[filter][offset - 1];
            this.coefficients[filter][offset] = this.coefficients[filter][offset - 1] * linear + this.coefficients[filter][offset - 2] * quadratic;

            for(int k = offset - 1; k >= 2; --k) {
               this.coefficients[filter][k] += this.coefficients[filter][k - 1] * linear + this.coefficients[filter][k - 2] * quadratic;
            }

            this.coefficients[filter][1] += this.coefficients[filter][0] * linear + quadratic;
            this.coefficients[filter][0] += linear;
         }

         if(filter == 0) {
            for(index = 0; index < this.orderCounts[0] * 2; ++index) {
               this.coefficients[0][index] *= gain;
            }
         }

         for(index = 0; index < this.orderCounts[filter] * 2; ++index) {
            this.coefficientsFixed[filter][index] = (int)(this.coefficients[filter][index] * 65536.0F);
         }

         return this.orderCounts[filter] * 2;
      }
   }

   /**
    * Same computation as computeCoefficients, in the same order, writing to the same shared
    * arrays.
    */
   int computeCoefficientsAltThree(int filter, float mix) {
      if(filter == 0) {
         float level = this.levelBounds[0] + mix * (this.levelBounds[1] - this.levelBounds[0]);
         level *= 0.0030517578F;
         gain = (float)Math.pow(0.1D, level / 20.0F);
         gainFixed = (int)(gain * 65536.0F);
      }

      if(this.orderCounts[filter] == 0) {
         return 0;
      } else {
         float magnitude = this.gainFromDb(filter, 0, mix);
         this.coefficients[filter][0] = -2.0F * magnitude * (float)Math.cos(this.interpolatedOmegaCopy(filter, 0, mix));
         this.coefficients[filter][1] = magnitude * magnitude;

         int index;
         int offset;
         float poleMagnitude;
         for(index = 1; index < this.orderCounts[filter]; ++index) {
            offset = index * 2;
            poleMagnitude = this.gainFromDb(filter, index, mix);
            float linear = -2.0F * poleMagnitude * (float)Math.cos(this.interpolatedOmegaCopy(filter, index, mix));
            float quadratic = poleMagnitude * poleMagnitude;
            this.coefficients[filter][offset + 1] = quadratic * this.coefficients[filter][offset - 1];
            this.coefficients[filter][offset] = this.coefficients[filter][offset - 1] * linear + this.coefficients[filter][offset - 2] * quadratic;

            for(int k = offset - 1; k >= 2; --k) {
               this.coefficients[filter][k] += this.coefficients[filter][k - 1] * linear + this.coefficients[filter][k - 2] * quadratic;
            }

            this.coefficients[filter][1] += this.coefficients[filter][0] * linear + quadratic;
            this.coefficients[filter][0] += linear;
         }

         if(filter == 0) {
            for(index = 0; index < this.orderCounts[0] * 2; ++index) {
               this.coefficients[0][index] *= gain;
            }
         }

         for(index = 0; index < this.orderCounts[filter] * 2; ++index) {
            this.coefficientsFixed[filter][index] = (int)(this.coefficients[filter][index] * 65536.0F);
         }

         return this.orderCounts[filter] * 2;
      }
   }

   /**
    * Reads one filter description in a fixed order that the stream must follow exactly: a count
    * byte; if nonzero, two levels, a change-mask byte, start pitch and magnitude for every pole of
    * filter 0 and then filter 1, end values only for flagged poles, and envelope points when
    * something varies. A count byte of 0x21 gives filter 0 two poles and filter 1 one; with mask 0
    * and equal levels that reads one byte, two shorts, one byte, then six shorts.
    */
   final void readParameters(ByteBuffer buffer, Envelope envelope) {
      int counts = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
      // high nibble: poles of the first filter, low nibble: poles of the second
      this.orderCounts[0] = counts >> 4;
      this.orderCounts[1] = counts & 15;
      // A zero count byte ends the read with both levels set to 0; the pole tables keep their old
      // contents, but with both counts at 0 computeCoefficients returns before reading them.
      if(counts != 0) {
         this.levelBounds[0] = buffer.readUnsignedShort(161554412);
         this.levelBounds[1] = buffer.readUnsignedShort(1000601781);
         int changedMask = buffer.readUnsignedByte(R.string.abc_font_family_button_material);

         int pole;
         for(int filter = 0; filter < 2; ++filter) {
            for(pole = 0; pole < this.orderCounts[filter]; ++pole) {
               this.pitchTable[filter][0][pole] = buffer.readUnsignedShort(-645523625);
               this.magnitudeTable[filter][0][pole] = buffer.readUnsignedShort(-779854657);
            }
         }

         // poles whose bit is set get a separate end value, the rest keep the start value
         for(int filter = 0; filter < 2; ++filter) {
            for(pole = 0; pole < this.orderCounts[filter]; ++pole) {
               // Bit filter*4 + pole of the mask flags a pole, so filter 1 pole 2 is bit 6, value
               // 64.
               if((1 << filter * 4 << pole & changedMask) != 0) {
                  this.pitchTable[filter][1][pole] = buffer.readUnsignedShort(1812601394);
                  this.magnitudeTable[filter][1][pole] = buffer.readUnsignedShort(627583725);
               } else {
                  this.pitchTable[filter][1][pole] = this.pitchTable[filter][0][pole];
                  this.magnitudeTable[filter][1][pole] = this.magnitudeTable[filter][0][pole];
               }
            }
         }

         // Envelope points follow only when some pole changes or the two levels differ, so a
         // filter description that never changes carries none.
         if(changedMask != 0 || this.levelBounds[1] != this.levelBounds[0]) {
            envelope.loadPoints(buffer);
         }
      } else {
         this.levelBounds[0] = 0;
         this.levelBounds[1] = 0;
      }

   }

   /**
    * Parses the same layout in the same order as readParameters.
    */
   final void readParametersAlt(ByteBuffer buffer, Envelope envelope) {
      int counts = buffer.readUnsignedByte(R.string.abc_font_family_button_material);
      this.orderCounts[0] = counts >> 4;
      this.orderCounts[1] = counts & 15;
      if(counts != 0) {
         this.levelBounds[0] = buffer.readUnsignedShort(-1076353809);
         this.levelBounds[1] = buffer.readUnsignedShort(-779795787);
         int changedMask = buffer.readUnsignedByte(R.string.abc_font_family_button_material);

         int pole;
         for(int filter = 0; filter < 2; ++filter) {
            for(pole = 0; pole < this.orderCounts[filter]; ++pole) {
               this.pitchTable[filter][0][pole] = buffer.readUnsignedShort(72858926);
               this.magnitudeTable[filter][0][pole] = buffer.readUnsignedShort(-870465858);
            }
         }

         for(int filter = 0; filter < 2; ++filter) {
            for(pole = 0; pole < this.orderCounts[filter]; ++pole) {
               if((1 << filter * 4 << pole & changedMask) != 0) {
                  this.pitchTable[filter][1][pole] = buffer.readUnsignedShort(-1633388900);
                  this.magnitudeTable[filter][1][pole] = buffer.readUnsignedShort(265819117);
               } else {
                  this.pitchTable[filter][1][pole] = this.pitchTable[filter][0][pole];
                  this.magnitudeTable[filter][1][pole] = this.magnitudeTable[filter][0][pole];
               }
            }
         }

         if(changedMask != 0 || this.levelBounds[1] != this.levelBounds[0]) {
            envelope.loadPoints(buffer);
         }
      } else {
         this.levelBounds[0] = 0;
         this.levelBounds[1] = 0;
      }

   }
}
