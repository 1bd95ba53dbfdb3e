// Stands in for the record component engine of the commercial component toolkit: it only holds its settings.
package FennoTia;

public class RecordComponent extends RowComponent {
   public RecordComponent(RecordComponentEvents events, Object owner) {
      super(events, owner);
   }
}
