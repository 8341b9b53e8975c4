package unnamed;

public class VorbisResidue {
   int residueType = CodebookTable.readBits(16);
   int begin = CodebookTable.readBits(24);
   int end = CodebookTable.readBits(24);
   /**
    * The stored values are one more than the bits read, so partitionSize is at least 1 and
    * classCount falls in 1..64.
    */
   int partitionSize = CodebookTable.readBits(24) + 1;
   int classCount = CodebookTable.readBits(6) + 1;
   int codebookIndex = CodebookTable.readBits(8);
   int[] classBook;

   VorbisResidue() {
      int[] cascade = new int[this.classCount];

      for(int i = 0; i < this.classCount; ++i) {
         // Each cascade has 3 low bits, plus 5 high bits when the flag bit is set. Low 5, flag 1
         // and high 2 give 2<<3 | 5 = 21, setting bits 0, 2 and 4.
         int lowBits = CodebookTable.readBits(3);
         boolean hasHighBits = CodebookTable.readBit() != 0;
         int highBits = hasHighBits?CodebookTable.readBits(5):0;
         cascade[i] = highBits << 3 | lowBits;
      }

      // Holds eight slots per class, one for each pass.
      this.classBook = new int[this.classCount * 8];

      // One codebook per class and pass, -1 where the cascade bit is clear
      for(int i = 0; i < this.classCount * 8; ++i) {
         // Slot i belongs to class i>>3 and pass i&7. With cascade 21, class 0 reads books for
         // passes 0, 2 and 4 and holds -1 for the other passes.
         this.classBook[i] = (cascade[i >> 3] & 1 << (i & 7)) != 0?CodebookTable.readBits(8):-1;
      }

   }

   /**
    * Zeroes the first length entries, but writes land at begin plus offsets inside each partition.
    */
   void decodeResidue0(float[] output, int length, boolean skip) {
      for(int i = 0; i < length; ++i) {
         output[i] = 0.0F;
      }

      if(!skip) {
         int dimensions = CodebookTable.entries[this.codebookIndex].dimensions;
         // Integer division leaves any remainder undecoded. Begin 0, end 100 and size 32 give 3
         // partitions, and entries 96..99 stay zero.
         int partitionCount = (this.end - this.begin) / this.partitionSize;
         int[] classes = new int[partitionCount];

         for(int pass = 0; pass < 8; ++pass) {
            int partition = 0;

            while(partition < partitionCount) {
               int entry;
               int j;
               if(pass == 0) {
                  // One classbook entry holds dimensions class numbers as base-classCount digits,
                  // most significant first. With classCount 3, dimensions 2 and entry 7,
                  // partition+1 gets 7%3 = 1 and partition gets 2. Digits that fall past
                  // partitionCount are dropped.
                  entry = CodebookTable.entries[this.codebookIndex].nextIndex();

                  for(j = dimensions - 1; j >= 0; --j) {
                     if(partition + j < partitionCount) {
                        classes[partition + j] = entry % this.classCount;
                     }

                     entry /= this.classCount;
                  }
               }

               // Each group handles as many partitions as pass 0 classified with one entry; later
               // passes reuse the stored classes.
               for(j = 0; j < dimensions; ++j) {
                  int classIndex = classes[partition];
                  entry = this.classBook[classIndex * 8 + pass];
                  // A -1 book means this class has nothing to add in this pass.
                  if(entry >= 0) {
                     int offset = this.begin + this.partitionSize * partition;
                     Codebook book = CodebookTable.entries[entry];
                     int step;
                     int k;
                     float[] vector;
                     int d;
                     if(this.residueType == 0) {
                        // Interleaved layout
                        step = this.partitionSize / book.dimensions;

                        for(k = 0; k < step; ++k) {
                           vector = book.nextVector();

                           for(d = 0; d < book.dimensions; ++d) {
                              output[offset + k + d * step] += vector[d];
                           }
                        }
                     } else {
                        // Each vector fills book.dimensions consecutive entries. step is advanced
                        // in the for header, so it tracks the write position.
                        step = 0;

                        while(step < this.partitionSize) {
                           vector = book.nextVector();

                           for(d = 0; d < book.dimensions; ++step) {
                              output[offset + step] += vector[d];
                              ++d;
                           }
                        }
                     }
                  }

                  // Stops the group early once every partition has been visited, even when the
                  // last entry had spare digits.
                  ++partition;
                  if(partition >= partitionCount) {
                     break;
                  }
               }
            }
         }

      }
   }

   /**
    * Same body as decodeResidue0, step for step.
    */
   void decodeResidue1(float[] output, int length, boolean skip) {
      for(int i = 0; i < length; ++i) {
         output[i] = 0.0F;
      }

      if(!skip) {
         int dimensions = CodebookTable.entries[this.codebookIndex].dimensions;
         int partitionCount = (this.end - this.begin) / this.partitionSize;
         int[] classes = new int[partitionCount];

         for(int pass = 0; pass < 8; ++pass) {
            int partition = 0;

            while(partition < partitionCount) {
               int entry;
               int j;
               if(pass == 0) {
                  entry = CodebookTable.entries[this.codebookIndex].nextIndex();

                  for(j = dimensions - 1; j >= 0; --j) {
                     if(partition + j < partitionCount) {
                        classes[partition + j] = entry % this.classCount;
                     }

                     entry /= this.classCount;
                  }
               }

               for(j = 0; j < dimensions; ++j) {
                  int classIndex = classes[partition];
                  entry = this.classBook[classIndex * 8 + pass];
                  if(entry >= 0) {
                     int offset = this.begin + this.partitionSize * partition;
                     Codebook book = CodebookTable.entries[entry];
                     int step;
                     int k;
                     float[] vector;
                     int d;
                     // Same layout choice as in decodeResidue0: type 0 interleaves, any other type
                     // writes consecutively.
                     if(this.residueType == 0) {
                        step = this.partitionSize / book.dimensions;

                        for(k = 0; k < step; ++k) {
                           vector = book.nextVector();

                           for(d = 0; d < book.dimensions; ++d) {
                              output[offset + k + d * step] += vector[d];
                           }
                        }
                     } else {
                        step = 0;

                        while(step < this.partitionSize) {
                           vector = book.nextVector();

                           for(d = 0; d < book.dimensions; ++step) {
                              output[offset + step] += vector[d];
                              ++d;
                           }
                        }
                     }
                  }

                  ++partition;
                  if(partition >= partitionCount) {
                     break;
                  }
               }
            }
         }

      }
   }

   /**
    * Same body as decodeResidue0 and decodeResidue1.
    */
   void decodeResidue2(float[] output, int length, boolean skip) {
      for(int i = 0; i < length; ++i) {
         output[i] = 0.0F;
      }

      if(!skip) {
         int dimensions = CodebookTable.entries[this.codebookIndex].dimensions;
         // The partition count again ignores any remainder of end minus begin.
         int partitionCount = (this.end - this.begin) / this.partitionSize;
         int[] classes = new int[partitionCount];

         for(int pass = 0; pass < 8; ++pass) {
            int partition = 0;

            while(partition < partitionCount) {
               int entry;
               int j;
               if(pass == 0) {
                  entry = CodebookTable.entries[this.codebookIndex].nextIndex();

                  for(j = dimensions - 1; j >= 0; --j) {
                     if(partition + j < partitionCount) {
                        classes[partition + j] = entry % this.classCount;
                     }

                     entry /= this.classCount;
                  }
               }

               for(j = 0; j < dimensions; ++j) {
                  int classIndex = classes[partition];
                  entry = this.classBook[classIndex * 8 + pass];
                  if(entry >= 0) {
                     int offset = this.begin + this.partitionSize * partition;
                     Codebook book = CodebookTable.entries[entry];
                     int step;
                     int k;
                     float[] vector;
                     int d;
                     if(this.residueType == 0) {
                        step = this.partitionSize / book.dimensions;

                        for(k = 0; k < step; ++k) {
                           vector = book.nextVector();

                           for(d = 0; d < book.dimensions; ++d) {
                              output[offset + k + d * step] += vector[d];
                           }
                        }
                     } else {
                        step = 0;

                        // The consecutive layout keeps reading vectors until the whole partition
                        // is filled.
                        while(step < this.partitionSize) {
                           vector = book.nextVector();

                           for(d = 0; d < book.dimensions; ++step) {
                              output[offset + step] += vector[d];
                              ++d;
                           }
                        }
                     }
                  }

                  // Each partition is visited once per pass, and the loop ends with the last
                  // partition.
                  ++partition;
                  if(partition >= partitionCount) {
                     break;
                  }
               }
            }
         }

      }
   }
}
