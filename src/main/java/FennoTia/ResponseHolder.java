package FennoTia;

import java.util.Vector;

class ResponseHolder {
   public Vector<ResponseItem> items = null;
   public TaggedItem singleItem = null;

   // tag 160 holds a single item, anything else a list of items
   public void read(TagReader reader) {
      // Exactly one of singleItem and items is set after reading.
      if(reader.peekTag() == 160) {
         this.singleItem = new TaggedItem();
         this.singleItem.read(reader, 160);
      } else {
         this.items = new Vector<>();
         ResponseItem.readAll(reader, this.items);
      }

   }
}
