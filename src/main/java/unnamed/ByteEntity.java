/*
 * Holds an id, a byte array and a start/end pair, and rewrites all of them in place through a
 * DataCodec. Each call returns the same object, so calls can be chained. transferFrom and
 * transferTo follow the same steps but pass different codec keys for the id and range ends; only
 * the byte array key is shared. When start equals end beforehand, only one value is transcoded and
 * it is written to both ends, so the pair stays equal.
 */
package unnamed;

public class ByteEntity extends PriorityNode {
   public int id;
   public byte[] data;
   public int start;
   int end;
   public boolean flag;

   ByteEntity(int id, byte[] data, int start, int end) {
      this.id = id;
      this.data = data;
      this.start = start;
      this.end = end;
   }

   ByteEntity(int id, byte[] data, int start, int end, boolean flag) {
      this.id = id;
      this.data = data;
      this.start = start;
      this.end = end;
      this.flag = flag;
   }

   public ByteEntity transferFrom(DataCodec codec) {
      this.data = codec.transcodeBytes(this.data, 191441892);
      this.id = codec.transcodeInt(this.id, 1222914501);
      if(this.start == this.end) {
         this.start = this.end = codec.transcodeByte(this.start, (byte)-33);
      } else {
         this.start = codec.transcodeByte(this.start, (byte)-50);
         this.end = codec.transcodeByte(this.end, (byte)-42);
         // Keep a non-empty range distinct after transcoding
         if(this.start == this.end) {
            --this.start;
         }
      }

      return this;
   }

   public ByteEntity transferTo(DataCodec codec) {
      this.data = codec.transcodeBytes(this.data, 191441892);
      this.id = codec.transcodeInt(this.id, 2043096506);
      if(this.start == this.end) {
         this.start = this.end = codec.transcodeByte(this.start, (byte)-45);
      } else {
         this.start = codec.transcodeByte(this.start, (byte)-67);
         this.end = codec.transcodeByte(this.end, (byte)-25);
         // Same collapse check as in transferFrom. Decrementing start leaves it one below end, so
         // the pair cannot come out equal.
         if(this.start == this.end) {
            --this.start;
         }
      }

      return this;
   }
}
