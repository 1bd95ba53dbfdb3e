/*
 * Keeps two pairs of parallel lists, field mappings from src to dest names and aliases from qsrc
 * to qdest, together with a prefix, a dirty flag and a position. Entries at the same index belong
 * together, so each addition goes into both lists of a pair. Lookups scan linearly and write the
 * matching target into a caller-supplied TextBuffer. reset, also run by the constructor, empties
 * everything and sets position back to -1.
 */
package FennoTia;

class FieldMapping {
   private StringList src = new StringList();
   private StringList dest = new StringList();
   private StringList qsrc = new StringList();
   private StringList qdest = new StringList();
   private TextBuffer prefix = new TextBuffer();
   private boolean dirty;
   private int position;

   public FieldMapping() {
      this.reset();
   }

   public void reset() {
      this.src.clear();
      this.dest.clear();
      this.qsrc.clear();
      this.qdest.clear();
      this.prefix.clear();
      this.dirty = false;
      this.position = -1;
   }

   public String getPrefix() {
      return this.prefix.getValue();
   }

   public void setPrefix(String s) {
      this.prefix.set(s);
   }

   public boolean isDirty() {
      return this.dirty;
   }

   public void setDirty(boolean f) {
      this.dirty = f;
   }

   public void addMapping(String qualifiedName, String fieldName) {
      this.src.add(qualifiedName);
      this.dest.add(fieldName);
   }

   public void addAlias(String qualifiedName, String alias) {
      this.qsrc.add(qualifiedName);
      this.qdest.add(alias);
   }

   public boolean lookupTarget(String fieldName, TextBuffer targetFieldName) {
      return lookup(this.src, this.dest, fieldName, targetFieldName);
   }

   /**
    * Returns the target paired with the first equal source, so with duplicate keys the earliest
    * entry wins; on no match it returns false and leaves targetFieldName untouched.
    */
   public static boolean lookup(StringList src, StringList dest, String key, TextBuffer targetFieldName) {
      TextBuffer keyVal = new TextBuffer();
      keyVal.set(key);

      for(int i = 0; i < src.size(); ++i) {
         if(keyVal.equals(src.get(i))) {
            targetFieldName.set(dest.get(i));
            return true;
         }
      }

      return false;
   }

   /**
    * Same first-match scan as lookup, over the alias lists.
    */
   public boolean lookupAlias(String key, TextBuffer targetAlias) {
      TextBuffer keyVal = new TextBuffer();
      keyVal.set(key);

      for(int i = 0; i < this.qsrc.size(); ++i) {
         if(keyVal.equals(this.qsrc.get(i))) {
            targetAlias.set(this.qdest.get(i));
            return true;
         }
      }

      return false;
   }

   // compares names with anything up to the first ':' removed
   public boolean lookupPrefixed(String key, TextBuffer targetAlias) {
      TextBuffer keyVal = new TextBuffer();
      TextBuffer rowVal = new TextBuffer();
      keyVal.set(key);
      int colonIx = keyVal.indexOf(":");
      if(colonIx >= 0) {
         keyVal.trimStart(colonIx + 1);
      }

      for(int i = 0; i < this.qsrc.size(); ++i) {
         rowVal.set(this.qsrc.get(i));
         // Both sides lose their prefix, so key "x:Col" matches a stored "y:Col" or a plain "Col";
         // a name without ':' is compared whole.
         int rowColonIx = rowVal.indexOf(":");
         if(rowColonIx >= 0) {
            rowVal.trimStart(rowColonIx + 1);
         }

         if(keyVal.equals(rowVal.getValue())) {
            targetAlias.set(this.qdest.get(i));
            return true;
         }
      }

      return false;
   }

   public int getPosition() {
      return this.position;
   }

   public void setPosition(int p) {
      this.position = p;
   }

   public void copyTo(StringList d) {
      this.copyTo(d, false);
   }

   /**
    * Copies target names, not source names, and checks d after each add, so a name repeated in
    * dest is added only once.
    */
   public void copyMissingTo(StringList d) {
      for(int i = 0; i < this.dest.size(); ++i) {
         if(d.indexOf(this.dest.get(i)) == -1) {
            d.add(this.dest.get(i));
         }
      }

   }

   /**
    * Copies source names in order; with skipExisting false, names already in d are added again.
    */
   public void copyTo(StringList d, boolean skipExisting) {
      for(int i = 0; i < this.src.size(); ++i) {
         if(!skipExisting || d.indexOf(this.src.get(i)) == -1) {
            d.add(this.src.get(i));
         }
      }

   }

   public void copyAliasesTo(StringList d) {
      for(int i = 0; i < this.qsrc.size(); ++i) {
         d.add(this.qsrc.get(i));
      }

   }

   /**
    * Renders as the prefix, ": " and the source list.
    */
   @Override
   public String toString() {
      TextBuffer s = new TextBuffer();
      s.set(this.prefix.toString());
      s.append(": ");
      s.append(this.src.toString());
      return s.toString();
   }
}
