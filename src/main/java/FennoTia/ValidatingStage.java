/*
 * Pipeline stage that runs a fresh Validator over each node it accepts, collecting problems into
 * the stage's exception list; it accepts only nodes that isSupported approves.
 */
package FennoTia;

import java.util.List;

final class ValidatingStage extends PipelineStage {
   public ValidatingStage(Scope scope, List<Exception> warnings, MetadataProvider provider) {
      super(provider, scope, warnings);
   }

   @Override
   public void process(SqlNode node, VisitContext ctx) {
      (new Validator(null, this.provider)).validate(node, this.exceptions, ctx);
   }

   @Override
   protected boolean accepts(SqlNode node) {
      return this.isSupported(node);
   }
}
