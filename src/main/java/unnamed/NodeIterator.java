/*
 * Walks a LinkedNodeList's circular chain of BaseDefinition nodes, starting after the sentinel and
 * stopping when the sentinel comes round again. next and its numbered copies advance one shared
 * cursor. At the end they return null and clear the cursor instead of throwing. remove and its
 * numbered copies unlink the node last returned; each removal needs a fresh next call first, or it
 * throws IllegalStateException. The cursor has already moved to the successor, so removing the
 * returned node does not disturb the walk.
 */
package unnamed;

import java.util.Iterator;

public class NodeIterator implements Iterator {
   BaseDefinition lastReturned = null;
   LinkedNodeList list;
   BaseDefinition cursor;

   NodeIterator(LinkedNodeList list) {
      this.list = list;
      // On an empty list the cursor starts at the sentinel itself, so hasNext is false at once.
      this.cursor = this.list.sentinel.next;
      this.lastReturned = null;
   }

   public Object nextNode() {
      BaseDefinition cur = this.cursor;
      // Reaching the sentinel means the walk is over; the cursor becomes null, so later calls keep
      // returning null.
      if(cur == list.sentinel) {
         this.cursor = null;
         cur = null;
      } else {
         this.cursor = cur.next;
      }

      // At the end this stores null, so a remove right after the final next throws.
      this.lastReturned = cur;
      return cur;
   }

   public Object nextNode2() {
      BaseDefinition cur = this.cursor;
      if(cur == list.sentinel) {
         this.cursor = null;
         cur = null;
      } else {
         this.cursor = cur.next;
      }

      this.lastReturned = cur;
      return cur;
   }

   public Object nextNode3() {
      BaseDefinition cur = this.cursor;
      if(cur == list.sentinel) {
         this.cursor = null;
         cur = null;
      } else {
         this.cursor = cur.next;
      }

      this.lastReturned = cur;
      return cur;
   }

   @Override
   public Object next() {
      BaseDefinition cur = this.cursor;
      if(cur == list.sentinel) {
         this.cursor = null;
         cur = null;
      } else {
         this.cursor = cur.next;
      }

      this.lastReturned = cur;
      return cur;
   }

   public boolean hasMoreNodes() {
      // Checks both null and the sentinel, covering an exhausted walk as well as one that stands
      // just before the sentinel.
      return this.cursor != null && this.cursor != list.sentinel;
   }

   public boolean hasMoreNodes2() {
      return this.cursor != null && this.cursor != list.sentinel;
   }

   public boolean hasMoreNodes3() {
      return this.cursor != null && this.cursor != list.sentinel;
   }

   @Override
   public boolean hasNext() {
      return this.cursor != null && this.cursor != list.sentinel;
   }

   public void removeNode() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         // Clearing lastReturned afterwards makes a second remove without a next call throw.
         this.lastReturned.unlink();
         this.lastReturned = null;
      }
   }

   public void removeNode2() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink();
         this.lastReturned = null;
      }
   }

   public void removeNode3() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink();
         this.lastReturned = null;
      }
   }

   public void removeNode4() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink();
         this.lastReturned = null;
      }
   }

   @Override
   public void remove() {
      if(this.lastReturned == null) {
         throw new IllegalStateException();
      } else {
         this.lastReturned.unlink();
         this.lastReturned = null;
      }
   }
}
