// Stands in for the numeric component engine of the commercial component toolkit: it only holds its settings.
package FennoTia;

public class NumericComponent extends RowComponent {
   public NumericComponent(NumericComponentEvents events, Object owner) {
      super(events, owner);
   }
}
